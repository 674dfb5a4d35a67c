/*
 * Holder the game fills before calling DefaultGameMethod.pay, which copies every field except
 * roleInfo into the order body. The ints go as decimal strings, e.g. totalFee 6 becomes
 * "total_fee=6".
 */
package mobi.zendanix.integrate.game;

/**
 * What the game asks to pay for.
 */
public class PayInfo {
	/**
	 * Sent as app_id; a null value goes out as an empty string through ParamBuilder.
	 */
	private String appId;
	/**
	 * 金额（元）
	 */
	private int totalFee;
	/**
	 * 兑换比例
	 */
	private int ratio;
	private String coinName;
	private String cpOrderId;
	private int gameServerId;
	/**
	 * Not read by pay when it builds the order.
	 */
	private RoleInfo roleInfo;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public int getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(int gameServerId) {
		this.gameServerId = gameServerId;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
}
