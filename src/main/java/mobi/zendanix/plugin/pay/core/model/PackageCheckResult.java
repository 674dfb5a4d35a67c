package mobi.zendanix.plugin.pay.core.model;

/**
 * The package check's answer: mode 1 pays through the channel; other modes pay through
 * PaymentBridge with payway and payParams.
 */
public class PackageCheckResult {
	private int mode;
	private String payway;
	private String payParams;

	public PackageCheckResult(int mode, String payway, String payParams) {
		this.mode = mode;
		this.payway = payway;
		this.payParams = payParams;
	}

	public int getMode() {
		return mode;
	}

	public String getPayway() {
		return payway;
	}

	public String getPayParams() {
		return payParams;
	}
}
