/*
 * Downloads a URL to a local file with Apache HttpClient, writing to a sibling file named with a
 * "_temp" suffix and renaming it to the target once the body has been read. A partial temp file is
 * resumed with a Range request; when the reply shows no resume support, the temp file is emptied
 * and the whole body is written from offset 0. Progress goes to an optional Handler as message
 * 101. The result is 1 when the target already exists, the server reports nothing left, or the
 * body was written; otherwise -1.
 */
package stb.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import framework.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class FileDownLoad {
	/**
	 * The what code of every progress Message sent to the handler.
	 */
	public static final int msg_dowloadProgress = 101;

	/**
	 * handler may be null, in which case no progress messages are sent.
	 */
	public static int downloadFile(String strUrlPath, String toFileName,
			Handler handler) {

		File fileTo = new File(toFileName);

		// A target longer than one byte counts as done and no request is made; an empty or
		// one-byte file is fetched again.
		if (fileTo.exists() && fileTo.length() > 1) {
			return 1;
		}

		// Set to 1 only as the last step of a finished copy; every exception path ends with -1.
		int result = -1;
		String tempFileName = toFileName + "_temp";
		printLog(strUrlPath + "-->" + tempFileName);
		try {

			BasicHttpParams httpParams = new BasicHttpParams();
			// Ten seconds to connect, and two minutes without data on the socket before a read
			// fails.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 120000);
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpGet request = new HttpGet(strUrlPath);

			// needDowloadSize is the offset already on disk and where writing resumes;
			// totalFileSize is the expected full length used for progress.
			long needDowloadSize = 0;
			long totalFileSize = 0;
			// /////判断临时文件
			File file = new File(tempFileName);
			// Parent folders are made first so createNewFile does not fail on a missing directory.
			if (!file.exists()) {
				// 创造文件夹
				file.getParentFile().mkdirs();
				file.createNewFile();
			} else {
				// A 4096-byte temp file makes the request ask for "bytes=4096-".
				needDowloadSize = file.length();
			}

			// Sent on every request, as "bytes=0-" for a fresh temp file.
			Header header_size = new BasicHeader("Range", "bytes="
					+ needDowloadSize + "-");
			request.addHeader(header_size);
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			printLog("statusCode:" + statusCode);
			// Any non-2xx status returns -1 and keeps the temp file as it is for a later try.
			if (statusCode >= 200 && statusCode < 300) {
				// This is the size of the body still to come. A zero length is treated as already
				// complete; a negative (unknown) one, such as a chunked body, is read to its end.
				long local_size = response.getEntity().getContentLength();
				if (local_size != 0) { // 服务端还有待下载的数据
					// 先判断服务端是否支持断点续传
					boolean isBreak = false;
					// A 206 reply or a Content-Range header means the body resumes at the offset asked.
					// Accept-Ranges alone does not: a 200 with it still carries the whole file.
					if (206 == response.getStatusLine().getStatusCode()) {
						isBreak = true;
					}
					// Each header is logged, and a Content-Range or Content-Ranges name in any
					// case marks the reply as resumed.
					Header[] hs = response.getAllHeaders();
					if (hs != null) {
						for (int i = 0; i < hs.length; i++) {
							String headerName = hs[i].getName();
							printLog(headerName + ":" + hs[i].getValue());
							if ("Content-Ranges"
											.equalsIgnoreCase(headerName)
									|| "Content-Range"
											.equalsIgnoreCase(headerName)) {
								isBreak = true;
							}
						}
					}
					
					if (isBreak) {
						printLog("支持断点续传");
						// The body is only the rest, so 4096 bytes on disk plus a 6000-byte body
						// gives a total of 10096.
						totalFileSize = local_size + needDowloadSize;
					} else {
						printLog("不支持断点续传，清空本地文件");
						// Without resume the body is the whole file, so a temp file at least that
						// long counts as done and becomes the target.
						if (local_size > 0 && needDowloadSize >= local_size) {
							printLog("已下载完成");
							file.renameTo(fileTo);
							return 1;
						}
						// 已经下载了部分，但不支持断点续传，删除原来。
						emptyFile(tempFileName);
						// Writing restarts at offset 0, so the full body fills the emptied temp
						// file.
						needDowloadSize = 0;
						totalFileSize = local_size;

					}

				} else { // /不需要下载
					printLog("已下载完成");
					return 1;
				}
			} else {
				printLog("请求失败：" + statusCode);
				return -1;
			}
			// Reached only from the resume or restart branches; every other branch has already
			// returned.
			InputStream inputStream = response.getEntity().getContent();
			RandomAccessFile raf = null;

			try {
				if (inputStream != null) {// 下载

					raf = new RandomAccessFile(file,
							"rw");
					// Resumed bytes land after the kept part; after a restart the offset is 0.
					raf.seek(needDowloadSize);

					// Reads 1 KB chunks until read reports end of stream.
					byte buf[] = new byte[1024];
					long downloadfilesize = 0;
					do {
						int numread = inputStream.read(buf);
						if (numread <= 0) {
							break;

						}
						raf.write(buf, 0, numread);
						if (handler != null) {
							Message msg = Message.obtain();
							msg.what = msg_dowloadProgress;
							Bundle b = new Bundle();
							// Counts only this session's bytes, and only when a handler is set,
							// since nothing else reads it.
							downloadfilesize += numread;
							// With 4096 on disk, 1024 read now and a total of 10096, p is
							// 5120/10096, about 0.507, a fraction sent as its decimal string.
							double percent = (downloadfilesize + needDowloadSize)
									* 1.0 / (totalFileSize * 1.0);
							b.putString("p", percent + "");
							b.putLong("total", totalFileSize);
							b.putLong("download_size", downloadfilesize
									+ needDowloadSize);
							msg.setData(b);
							handler.sendMessage(msg);
						}

					} while (true);
					// Closed before the rename so the file is complete; the second close in the
					// finally block has no effect.
					raf.close();

					// 临时文件重命名为目标文件
					// An existing target is removed first so the rename has a free name.
					if (fileTo.exists()) {
						fileTo.delete();
					}
					file.renameTo(fileTo);
					result = 1;

				} else {
					printLog("inputstream is null");
					result = -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
				if (raf != null) {
					raf.close();
				}
			}

		} catch (Exception ex) {

			ex.printStackTrace();
			result = -1;
		}
		return result;

	}

	/**
	 * Truncates the file to zero length by opening a non-appending FileOutputStream on it and
	 * closing it at once. A missing file throws FileNotFoundException, which downloadFile's outer
	 * catch turns into -1; an unwritable one is only logged before the open is tried.
	 */
	public static void emptyFile(String srcFilename) throws IOException {
		File srcFile = new File(srcFilename);

		if (!srcFile.exists()) {
			throw new FileNotFoundException("Cannot find the file: "
					+ srcFile.getAbsolutePath());
		}
		if (!srcFile.canWrite()) {
			Log.e(FileDownLoad.class.getName(), "Cannot write the file: "
					+ srcFile.getAbsolutePath());
		}

		FileOutputStream outputStream = new FileOutputStream(srcFilename);
		outputStream.close();
	}

	/**
	 * Sends download messages to the project Log.d with one argument.
	 */
	private static void printLog(String log) {
		Log.d(log);
	}

}
