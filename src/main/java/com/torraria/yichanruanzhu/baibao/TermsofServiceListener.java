package com.torraria.yichanruanzhu.baibao;

/**
 * 服务性接口
 * */
public interface TermsofServiceListener {
	/**
	 * 同意服务条款
	 * */
	void onAgree();
	/**
	 * 取消
	 * */
	void onCancel();
}
