package mobi.zendanix.integrate.model;

/**
 * An order created on the integration server.
 */
public class OrderInfo {
	private String orderId;

	public OrderInfo(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
