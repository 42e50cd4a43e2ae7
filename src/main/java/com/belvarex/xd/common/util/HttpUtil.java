package com.belvarex.xd.common.util;

import android.content.Context;

import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * 网络请求工具类。接口都是POST表单；带Token的方法会附加login_token字段，
 * NoToken方法（登录、注册、找回密码）不附加。失败时返回""。
 */
public class HttpUtil {

	private static final String CHARSET = "UTF-8";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final String TOKEN_FIELD = "login_token";

	/**
	 * 下载进度监听
	 */
	public interface OnHttpProcessChangeListener {
		void OnProcessChanged(int totalProcess, int currentProcess);
	}

	/**
	 * POST表单请求（附加login_token）
	 */
	public static String downMessageByPost(String url, String[] fields,
			String[] values) {
		return post(url, fields, values, true, null);
	}

	/**
	 * POST表单请求（附加login_token），无网络时直接返回""
	 */
	public static String downMessageByPost(Context context, String url,
			String[] fields, String[] values) {
		if (!NetUtil.isNetworkConnected(context)) {
			return "";
		}
		return post(url, fields, values, true, null);
	}

	/**
	 * POST表单请求，不附加login_token（登录、注册使用）
	 */
	public static String downMessageByPostNoToken(String url, String[] fields,
			String[] values) {
		return post(url, fields, values, false, null);
	}

	/**
	 * POST表单请求（附加login_token），读取返回内容时回调进度
	 */
	public static String getContentByPostWithListener(String url,
			String[] fields, String[] values,
			OnHttpProcessChangeListener listener) {
		return post(url, fields, values, true, listener);
	}

	/**
	 * multipart/form-data 上传文件和表单（附加login_token）。路径为空或文件不存在的文件字段不上传。
	 */
	public static String getContentByPostWithFile(String url,
			String[] fileFields, String[] filePaths, String[] fields,
			String[] values) {
		String boundary = "----xd" + StringUtils.getUUID();
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setChunkedStreamingMode(8192);
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);

			OutputStream out = conn.getOutputStream();
			String[][] form = withToken(fields, values, true);
			for (int i = 0; i < form[0].length; i++) {
				out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
				out.write(("Content-Disposition: form-data; name=\""
						+ form[0][i] + "\"\r\n\r\n").getBytes(CHARSET));
				out.write(nullToEmpty(form[1][i]).getBytes(CHARSET));
				out.write("\r\n".getBytes(CHARSET));
			}
			if (fileFields != null && filePaths != null) {
				for (int i = 0; i < fileFields.length && i < filePaths.length; i++) {
					if (!FileUtils.hasFile(filePaths[i])) {
						continue;
					}
					File file = new File(filePaths[i]);
					String type = URLConnection.guessContentTypeFromName(file
							.getName());
					if (type == null) {
						type = "application/octet-stream";
					}
					out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
					out.write(("Content-Disposition: form-data; name=\""
							+ fileFields[i] + "\"; filename=\""
							+ file.getName() + "\"\r\n").getBytes(CHARSET));
					out.write(("Content-Type: " + type + "\r\n\r\n")
							.getBytes(CHARSET));
					InputStream in = new FileInputStream(file);
					try {
						byte[] buf = new byte[8192];
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes(CHARSET));
				}
			}
			out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
			out.flush();
			out.close();
			return readResponse(conn, null);
		} catch (IOException e) {
			MyLog.v("xd", "HttpUtil上传失败：" + url + " " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 先从图片缓存取，没有再从网络下载并存入缓存；失败返回null
	 */
	public static byte[] getImageBytesFromCacheAndUrl(String url) {
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		String name = getCacheName(url);
		if (FileUtils.hasFile(FileUtils.FolderType.IMAGE_URL, name)) {
			return FileUtils.getFileBytes(FileUtils.FolderType.IMAGE_URL, name);
		}
		byte[] data = download(url);
		if (data != null) {
			FileUtils.saveFile(FileUtils.FolderType.IMAGE_URL, name, data);
		}
		return data;
	}

	/**
	 * 已缓存图片的本地路径，未缓存返回""
	 */
	public static String getPathFromCache(String url) {
		if (StringUtils.isEmpty(url)) {
			return "";
		}
		String path = FileUtils.APP_BASE_PATH
				+ FileUtils.FolderType.IMAGE_URL.getRelativeDir() + "/"
				+ getCacheName(url);
		return FileUtils.hasFile(path) ? path : "";
	}

	/**
	 * 语音文件：先查缓存，没有则下载保存，返回本地路径；失败返回""
	 */
	public static String getAudioFromCacheAndUrl(String url) {
		if (StringUtils.isEmpty(url)) {
			return "";
		}
		String name = getCacheName(url);
		String path = FileUtils.APP_BASE_PATH
				+ FileUtils.FolderType.AUDIO_URL.getRelativeDir() + "/" + name;
		if (FileUtils.hasFile(path)) {
			return path;
		}
		byte[] data = download(url);
		if (data == null) {
			return "";
		}
		return FileUtils.saveFile(FileUtils.FolderType.AUDIO_URL, name, data);
	}

	private static String getCacheName(String url) {
		return EncodeUtil.getEncode("MD5", url) + ".cache";
	}

	/**
	 * GET下载，失败返回null
	 */
	private static byte[] download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return FileUtils.readStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			MyLog.v("xd", "HttpUtil下载失败：" + url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String post(String url, String[] fields, String[] values,
			boolean withToken, OnHttpProcessChangeListener listener) {
		HttpURLConnection conn = null;
		try {
			byte[] body = encodeForm(withToken(fields, values, withToken))
					.getBytes(CHARSET);
			conn = openConnection(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(body.length);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.flush();
			out.close();
			return readResponse(conn, listener);
		} catch (IOException e) {
			MyLog.v("xd", "HttpUtil请求失败：" + url + " " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection openConnection(String url)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	private static String readResponse(HttpURLConnection conn,
			OnHttpProcessChangeListener listener) throws IOException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			MyLog.v("xd", "HttpUtil返回码：" + conn.getResponseCode());
			return "";
		}
		int total = conn.getContentLength();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[8192];
			int len;
			int current = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				current += len;
				if (listener != null) {
					listener.OnProcessChanged(total, current);
				}
			}
		} finally {
			in.close();
		}
		return new String(out.toByteArray(), CHARSET);
	}

	/**
	 * 需要时在表单末尾加上login_token
	 */
	private static String[][] withToken(String[] fields, String[] values,
			boolean withToken) {
		int n = fields == null ? 0 : fields.length;
		int size = withToken ? n + 1 : n;
		String[] f = new String[size];
		String[] v = new String[size];
		for (int i = 0; i < n; i++) {
			f[i] = fields[i];
			v[i] = values != null && i < values.length ? values[i] : "";
		}
		if (withToken) {
			f[n] = TOKEN_FIELD;
			v[n] = StaticPool.loginToken;
		}
		return new String[][] { f, v };
	}

	private static String encodeForm(String[][] form)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < form[0].length; i++) {
			if (i > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(form[0][i], CHARSET)).append('=')
					.append(URLEncoder.encode(nullToEmpty(form[1][i]), CHARSET));
		}
		return sb.toString();
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
