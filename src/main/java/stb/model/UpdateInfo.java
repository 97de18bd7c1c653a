/*
 * A serializable bean filled from the version response. Its three fields come back as set, and
 * toString prints all of them.
 */
package stb.model;

import java.io.Serializable;

/**
 * The newest app version the server offers, and where its package is.
 */
public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, unlike the Integer ids elsewhere in the model, so it reads 0 until it is
	 * set and can never be null.
	 */
	private int verCode;
	/**
	 * The address the package is downloaded from; the version test expects it to end with the
	 * apk's own file name.
	 */
	private String androidUpdate;
	private String apkname;

	public int getVerCode() {
		return verCode;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	public String getAndroidUpdate() {
		return androidUpdate;
	}

	public void setAndroidUpdate(String androidUpdate) {
		this.androidUpdate = androidUpdate;
	}

	public String getApkname() {
		return apkname;
	}

	public void setApkname(String apkname) {
		this.apkname = apkname;
	}

	@Override
	public String toString() {
		return "UpdateInfo [verCode=" + verCode + ", androidUpdate=" + androidUpdate + ", apkname="
				+ apkname + "]";
	}

}
