/*
 * Carries a list of product-code and type-code pairs, where each MnToTypeCodes entry holds one
 * pair.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.galnetia.zigbee.utils.LogUtils;

import java.util.List;

/**
 * MN到代码
 */
public class RespMnCodeBean extends RespBaseBean {

	private List<MnToTypeCodes> mnToTypeCodes;

	public void setMnToTypeCodes(List<MnToTypeCodes> mnToTypeCodes) {
		this.mnToTypeCodes = mnToTypeCodes;
	}

	public List<MnToTypeCodes> getMnToTypeCodes() {
		return mnToTypeCodes;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing RespMnCodeBean.
	 */
	public class MnToTypeCodes {
		private String productCode;
		private String typeCode;
		
		public void setProductCode(String productCode) {
			this.productCode = productCode;
		}
		public String getProductCode() {
			return productCode;
		}
		public void setTypeCode(String typeCode) {
			this.typeCode = typeCode;
		}
		public String getTypeCode() {
			return typeCode;
		}
		
		/**
		 * Builds text such as "[ productCode:LED1003 typeCode:p10]". A null field prints as
		 * "null".
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[ ");
			sb.append("productCode:" + productCode + " ");
			sb.append("typeCode:" + typeCode);
			sb.append("]");
			return sb.toString();
		}
		
	}
	
	/**
	 * Leaves out the base class's text and shows only the list as rendered by LogUtils.printList.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[ ");
		sb.append("mnToTypeCodes:" + LogUtils.printList(mnToTypeCodes));
		sb.append("]");
		return sb.toString();
	}
	
}
