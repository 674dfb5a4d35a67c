/*
 * Mutable holder for one stats event: device and role details, game and channel identity, SDK and
 * app versions, an event flag, a pay type and a login account. EventReporter.reportEvent reads the
 * game name, account, flag, SDK version, inner channel label, pay type, device and role from it.
 * It takes game id, package id, app version, channel version, SDK label and platform from
 * Constants or literals instead. Setters store values as given, with no checks.
 */
package mobi.zendanix.integrate.event;

import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.util.DeviceInfo;

public class EventInfo {

	/**
	 * 设备信息
	 */
	private DeviceInfo deviceInfo;

	/**
	 * 游戏ID
	 */
	private int gameId;
	/**
	 * 游戏名
	 */
	private String gameName;
	/**
	 * 包名ID
	 */
	private int packageId;
	/**
	 * 平台
	 */
	private int platform;
	/**
	 * 渠道
	 */
	private String innerChannelLabel;
	/**
	 * 渠道版本号
	 */
	private String channelVersion;
	/**
	 * sdk标示
	 */
	private String sdkLabel;
	/**
	 * sdk版本
	 */
	private String sdkVersion;
	/**
	 * 客户端版本
	 */
	private String appVersion;
	/**
	 * 角色信息
	 */
	private RoleInfo roleInfo;

	/**
	 * 事件标示
	 */
	private String eventFlag;
	/**
	 * 充值类型
	 */
	private String smPayType;
	/**
	 * 用户名
	 */
	private String loginAccount;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int id) {
		this.gameId = id;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	/**
	 * reportEvent sends it as CHANNEL_LABEL.
	 */
	public String getInnerChannelLabel() {
		return innerChannelLabel;
	}

	public void setInnerChannelLabel(String innerChannelLabel) {
		this.innerChannelLabel = innerChannelLabel;
	}

	public String getChannelVersion() {
		return channelVersion;
	}

	public void setChannelVersion(String channelVersion) {
		this.channelVersion = channelVersion;
	}

	public String getSdkLabel() {
		return sdkLabel;
	}

	public void setSdkLabel(String sdkLabel) {
		this.sdkLabel = sdkLabel;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * When this is null, reportEvent sends none of the model, OS version, network type or screen
	 * size keys.
	 */
	public void setDeviceInfo(DeviceInfo deviceinfo) {
		this.deviceInfo = deviceinfo;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	/**
	 * When this is null, no role keys are sent. CsdkGameMethod overwrites it with the pay
	 * request's role before each report.
	 */
	public void setRoleInfo(RoleInfo roleinfo) {
		this.roleInfo = roleinfo;
	}

	public String getEventFlag() {
		return eventFlag;
	}

	/**
	 * 标识
	 * 
	 * @param type
	 *            事件类型
	 */
	public void setEventFlag(String type) {
		// reportEvent adds PAY_TYPE only when this equals "csdk_golden_type"; CsdkGameMethod sets
		// "csdk_golden".
		this.eventFlag = type;
	}

	public String getSmPayType() {
		return smPayType;
	}

	public void setSmPayType(String smPayType) {
		// Sent only together with the "csdk_golden_type" flag.
		this.smPayType = smPayType;
	}
}
