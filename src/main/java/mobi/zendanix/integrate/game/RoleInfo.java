/*
 * Holder for the player's role details. Every field is a String, including numeric-looking ones
 * such as level, vip and totalCoin, so the game passes them already formatted and nothing here
 * parses or checks them. PayInfo can carry one through setRoleInfo.
 */
package mobi.zendanix.integrate.game;

/**
 * The game's role, sent with stat events.
 */
public class RoleInfo {
	private String vip;
	private String level;
	private String roleName;
	private String roleId;
	private String areaId;
	private String area;
	private String totalCoin;
	private String sociaty;

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTotalCoin() {
		return totalCoin;
	}

	public void setTotalCoin(String totalCoin) {
		this.totalCoin = totalCoin;
	}

	public String getSociaty() {
		return sociaty;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}
}
