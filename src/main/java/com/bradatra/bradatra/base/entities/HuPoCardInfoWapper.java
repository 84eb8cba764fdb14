/*
 * Wraps a list of HuPoCardInfo items in a single field.
 */
package com.bradatra.bradatra.base.entities;

import java.util.List;

public class HuPoCardInfoWapper {
	
	private List<HuPoCardInfo> list;

	public List<HuPoCardInfo> getList() {
		return list;
	}

	public void setList(List<HuPoCardInfo> list) {
		this.list = list;
	}

}
