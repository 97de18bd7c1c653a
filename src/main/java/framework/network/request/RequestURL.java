/*
 * Collects a request's base URL and its query, form and file-upload parameters in
 * insertion-ordered maps, then renders them as a query string, a form-encoded body or a multipart
 * entity. AbstractAPI.parseIn creates an instance and sets baseURL, then lets subclasses add
 * parameters. isPost and isUpload let a caller choose which body to build, and toString also
 * serves as the cache key in Request.hasCached.
 */
package framework.network.request;

import framework.network.other.UpLoadFileLoading;
import framework.network.other.UploaddingCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class RequestURL implements ParamEncode {
	/*
	 * application / x-www-form-urlencoded
	 */
	public static String Encoding = "UTF-8";
	public String baseURL;
	/**
	 * Each map stays null until its first put, so every reader null-checks before use.
	 */
	private Map<String, String> getParameter = null;
	private Map<String, String> postParameter = null;
	/*
	 * multipart / form-data upload file
	 */
	private Map<String, PostContent> binaryParameter = null;

	/**
	 * With baseURL "/user" and id=7 this yields "/user?id=7"; with no GET parameters only baseURL
	 * is returned. Entries with null values are dropped.
	 */
	public String getEncode() {
		return (getParameter != null && getParameter.size() != 0) ? baseURL
				+ "?" + URLEncodedUtils.format(getParamsList(getParameter), Encoding)
				: baseURL;
	}

	/**
	 * Returns an empty string when no POST parameter was ever added.
	 */
	public String postEncode() {
		return postParameter != null ? URLEncodedUtils.format(
				getParamsList(postParameter), Encoding) : "";
	}

	public void putGetParams(String key, String value) {
		if (getParameter == null) {
			getParameter = new LinkedHashMap<String, String>();
		}
		getParameter.put(key, value);
	}

	public void putPostParams(String key, String value) {
		if (postParameter == null) {
			postParameter = new LinkedHashMap<String, String>();
		}
		postParameter.put(key, value);
	}

	/**
	 * Records only the path, so content type and file name stay null and postMultipartEntity sends
	 * the file as application/octet-stream.
	 */
	public void putUploadParams(String key, String path) {
		if (binaryParameter == null) {
			binaryParameter = new LinkedHashMap<String, PostContent>();
		}
		binaryParameter.put(key, new PostContent(path));
	}

	/**
	 * The key is removed from all three maps at once, whichever one holds it.
	 */
	public void removeParams(String key) {
		if (getParameter != null) {
			getParameter.remove(key);
		}
		if (postParameter != null) {
			postParameter.remove(key);
		}
		if (binaryParameter != null) {
			binaryParameter.remove(key);
		}
	}

	/**
	 * Null values are skipped, so a key put with null never reaches the query, the form or the
	 * multipart body.
	 */
	public List<BasicNameValuePair> getParamsList(Map<String, String> params) {
		List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				lparams.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}
		}
		return lparams;
	}

	public boolean isPost() {
		return (postParameter != null && postParameter.size() > 0)
				|| (binaryParameter != null && binaryParameter.size() > 0);
	}

	public boolean isUpload() {
		return binaryParameter != null && binaryParameter.size() > 0;
	}

	/**
	 * Encodes with a fixed UTF-8 whatever Encoding holds. postParameter must be non-null, and the
	 * result is null if the charset is rejected.
	 */
	public HttpEntity postEntiry() {
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(getParamsList(postParameter),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	public HttpEntity postMultipartEntity(UploaddingCallBack callBack) {
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		if (postParameter != null && postParameter.size() > 0) {
			List<BasicNameValuePair> namepairs = getParamsList(postParameter);
			for (int index = 0; index < namepairs.size(); index++) {
				try {
					StringBody text = new StringBody(namepairs.get(index)
							.getValue(), "text", Charset.forName("UTF-8"));
					reqEntity.addPart(namepairs.get(index).getName(), text);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		// Files that are missing, not regular or unreadable are left out without notice, so the
		// entity can hold fewer parts than were put.
		if (binaryParameter != null && binaryParameter.size() > 0) {
			for (Map.Entry<String, PostContent> entry : binaryParameter.entrySet()) {
				PostContent pc = entry.getValue();
				File f = new File(pc.mFilePath);
				if (f.exists() && f.isFile() && f.canRead()) {
					UpLoadFileLoading upLoadFile;
					// Only the three-argument PostContent constructor sets a content type, and
					// putUploadParams never uses it.
					if (pc.mContentType == null) {
						upLoadFile = new UpLoadFileLoading(f, callBack);
					} else {
						upLoadFile = new UpLoadFileLoading(f, pc.mFilename,
								pc.mContentType, null, callBack);
					}
					reqEntity.addPart(entry.getKey(), upLoadFile);
				}
			}
		}
		return reqEntity;
	}

	public static class PostContent {
		public String mContentType = null;
		public String mFilename = null;
		public String mFilePath = null;

		public PostContent(String filePath) {
			mFilePath = filePath;
		}

		public PostContent(String filename, String filePath) {
			mFilename = filename;
			mFilePath = filePath;
		}

		public PostContent(String contentType, String filename, String filePath) {
			mContentType = contentType;
			mFilename = filename;
			mFilePath = filePath;
		}

		public String toString() {
			return getClass() + "Content-Type:" + mContentType + "File-Name:"
					+ mFilename + "File-Path:" + mFilePath;
		}
	}

	@Override
	public String toString() {
		// GET takes precedence: once the GET map exists, POST and upload parameters are absent
		// from this string and thus from the cache key.
		if (getParameter != null) {
			return "get:" + getEncode();
		}
		if (postParameter != null) {
			return "post:" + baseURL + "?" + postEncode();
		}
		return "upload:RequestURL [baseURL=" + baseURL + ", getParameter="
				+ getEncode() + ", postParameter=" + postEncode()
				+ ", binaryParameter=" + binaryParameter + "]";
	}

}
