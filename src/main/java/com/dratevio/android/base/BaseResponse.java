package com.dratevio.android.base;

/**
 * Common answer of every server call: {"msg","errMsg","data"}. msg "1" means success; data keeps
 * the raw JSON text of the data member, to be parsed again with JsonUtil. url is not sent by the
 * server: OkHttpUtils sets it to the path that was posted, so onOkResponse can route by it.
 */
public class BaseResponse {
	private String url;
	private String msg;
	private String errMsg;
	private String data;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
