/*
 * Holds configuration data whose only content here is a nested basic-info object carrying the
 * fixed telephone line.
 */
package com.bradatra.bradatra.base.entities;

public class ConfigInfo {
	
	private BasicInfoEntity basicInfo;

	public BasicInfoEntity getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(BasicInfoEntity basicInfo) {
		this.basicInfo = basicInfo;
	}

	public static class BasicInfoEntity {

		private String fixedTel;  //客服专线
		public String getFixedTel() {
			return fixedTel;
		}

		public void setFixedTel(String fixedTel) {
			this.fixedTel = fixedTel;
		}
	}
}
