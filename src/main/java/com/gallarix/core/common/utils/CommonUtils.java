/*
 * Collects device and app helpers: running `ls` commands and parsing their output, reading this
 * app's version name and code, formatting timestamps and SHA-256 hashing. getFileList builds an
 * argument array from the options and path, runs it and passes the output reader to
 * processFileListCmd. That method follows the current directory through header lines that end in
 * ':' and keeps only rows that pass its permission and owner filter. getFileListByName instead
 * runs a shell pipeline and returns the matching lines as they are. The version name is looked up
 * once and then kept in a field.
 */
package com.gallarix.core.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.shared.model.networkStats.FileData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;

public class CommonUtils implements ICommonUtils {

	public static final String CLIENT_VERSION = "client-version";

	private final Context context;
	/**
	 * Holds null until getApplicationVersion first fills it. After that the PackageManager is not
	 * asked again.
	 */
	private String applicationVersion;


	@Inject
	public CommonUtils(Context mContext) {
		this.context = mContext;
	}

	/**
	 * Parse file list data and insert to {@code result}
	 *
	 * @param dir    - Base dir
	 * @param result - Output list
	 */
	private void processFileListCmd(String dir, long transactionId, List<FileData> result,
									BufferedReader bufferedReader) throws IOException {
		// Starts as the requested directory, so rows printed before any header line still get a
		// directory prefix.
		String path = dir;
		String line;
		while ((line = bufferedReader.readLine()) != null) {
			if (line.startsWith("/")) {
				// A recursive-listing header such as "/data/app:" becomes "/data/app". This
				// assumes the last character is always the colon.
				path = line.substring(0, line.length() - 1); //removing the ':' char
				continue;
			}

			// only lines whose 1st char is not 'd', whose 4th char is x or s and that mention root/system/shell
			if (line.length() > 10 && line.charAt(0) != 'd' && (line.charAt(3) == 'x' || line.charAt(3) == 's')
					&& (line.contains("root") || line.contains("system") || line.contains("shell"))) {
				// If one row fails to parse, it is logged and skipped, and the rest of the listing
				// is still processed.
				try {
					Scanner s = new Scanner(line);
					FileData data = new FileData(transactionId);
					String permissions = s.next();
					data.setPermissions(permissions);
					// Some ls formats print a numeric link count after the permissions. It is
					// skipped so that the next two tokens are read as owner and group.
					if (s.hasNextInt()) {
						s.next();
					}
					data.setOwner(s.next());
					data.setGroup(s.next());

					StringBuilder name = new StringBuilder();
					int size = 0;
					if (permissions.startsWith("d") || permissions.startsWith("l") || permissions.startsWith("s")) {
						// mode "d" is for directories, "l" for symbolic link files and "s" for sockets;
						// they get size 0
						if (s.hasNextInt()) {
							// Drops the optional numeric column, so the next token read is the
							// date.
							s.nextInt();
						}
					} else {
						if (permissions.startsWith("c") || permissions.startsWith("b")) {
							// For device files the size column holds "major, minor". For example,
							// "1," followed by 3 gives 1 + 3 * 100 = 301.
							size = Integer.valueOf(s.next().replace(",", "")) + s.nextInt() * 100; //mode "c" and "b" for device
						} else {
							size = s.nextInt();
						}
					}

					// The two tokens after the size are the date and the time, joined with a space
					// to fit the yyyy-MM-dd HH:mm pattern parsed below.
					String date = s.next();
					date = date + " ".concat(s.next());
					// Every remaining token is part of the name, so names containing spaces
					// survive. Each token gets a trailing space, which trim() removes later.
					while (s.hasNext()) {
						name.append(s.next()).append(" ");
					}

					if (permissions.startsWith("l")) {
						// For symbolic links, everything from " ->" onward (the link target) is
						// cut off. So "a -> b " becomes "a".
						String nameWithUrl = name.substring(0, (name.indexOf(" ->")));
						name = new StringBuilder(nameWithUrl);
					}

					data.setName(path + "/" + name.toString().trim());
					data.setSize(size);
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
						// The time is read as UTC. If the date cannot be parsed, the entry is
						// still added but its date time is left unset.
						sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
						data.setDateTime(sdf.parse(date));
					} catch (ParseException ignored) {

					}
					result.add(data);
				} catch (Exception e) {
					Logger2.error(String.format("Error occured while processing line of file data.\nLine: %s\n", line), e);
				}

			}
		}
	}

	/**
	 * Get The current application version name.
	 * NOTE: this methods calls the PackageManager so use only when in need
	 *
	 * @return String application version
	 */
	private String queryApplicationVersion() {
		PackageInfo pi;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, a fixed version string is returned instead, and
			// getApplicationVersion caches it like a real one.
			return "3.8.6.4617";
		}
		return pi.versionName;
	}

	public String formatDate(long epochMillis) {
		SimpleDateFormat sdf;
		String formatedDate = null;

		try {
			// Uses a millisecond pattern with the default locale and time zone. If formatting
			// throws, the method returns null.
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
			formatedDate = sdf.format(new Date(epochMillis));
		} catch (Exception e) {
			// ignore
		}
		return formatedDate;
	}

	@Override
	public String getApplicationVersion() {
		if (applicationVersion == null) {
			applicationVersion = queryApplicationVersion();
		}
		return applicationVersion;
	}

	public int getApplicationVersionCode() {
		PackageInfo pi;
		int versionCode = 0;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// If this app's own package cannot be found, the version code stays 0.
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Exception occurred. Return 0 as version code.
		}
		return versionCode;
	}

	public String getApplicationVersionHeader() {
		// Produces a value of the form "client-version:<version name>".
		return CLIENT_VERSION + ":" + getApplicationVersion();
	}

    public String getDeviceType() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids naming the maker twice. With manufacturer A, model "A1" returns "A1", while model
        // "B1" returns "A B1".
        if (!model.startsWith(manufacturer)) {
            return (manufacturer + " " + model);
        } else {
            return model;
        }
    }

	@Override
	public List<FileData> getFileList(String path, String options, long transactionId) {
		Process process = null;
		BufferedReader bufferedReader = null;
		List<FileData> result = new ArrayList<>();
		try {
			List<String> cmd = new ArrayList<>();
			cmd.add("ls");
			// The options are split on whitespace, and each token becomes a separate argument. No
			// shell is used, so no quoting is needed.
			StringTokenizer optionTokens = new StringTokenizer(String.valueOf(options));
			while (optionTokens.hasMoreTokens()) {
				cmd.add(optionTokens.nextToken());
			}
			String target = String.valueOf(path);
			// When the path is blank it is left out, so ls lists its working directory.
			if (!target.trim().isEmpty()) {
				cmd.add(target);
			}
			process = Runtime.getRuntime().exec(cmd.toArray(new String[0]));
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			// Any failure from launch to parsing is logged, and whatever was parsed up to that
			// point is returned.
			processFileListCmd(path, transactionId, result, bufferedReader);
			bufferedReader.close();
			process.destroy();
		} catch (Exception e) {
			Logger2.error("Error occurred while processing file list data.", e);
		}
		return result;
	}

	/**
	 * Get a list of files given directory and file name
	 *
	 * @param dir  starting directory
	 * @param name file name, matched case-insensitively
	 * @return List<String> a list of files names
	 */
	@Override
	public List<String> getFileListByName(String dir, String name) {

		BufferedReader bufferedReader = null;
		List<String> result = new ArrayList<>();
		Process process = null;

		try {
			// Runs through sh so the pipe works. grep -iw with ^ and $ keeps only lines equal to
			// the name, ignoring case. Each line is a bare name as ls prints it, not a full path.
			String[] cmd = {"/system/bin/sh", "-c", "ls -aR " + shellQuote(dir) + " | grep -iw ^" + shellQuote(name) + "$"};

			process = Runtime.getRuntime().exec(cmd);
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));

			String line;
			while ((line = bufferedReader.readLine()) != null) {
				result.add(line);
			}
		} catch (Exception e) {
			Logger2.error("Error occurred while processing file list data", e);
		} finally {
			// Closing the reader and destroying the process happen in finally, so both run even
			// when reading fails.
			IOUtils.closeQuietly(bufferedReader);
			destroyQuietly(process);
		}
		return result;
	}

	// wraps a value in single quotes so the shell takes it literally
	private static String shellQuote(String value) {
		// Each embedded quote closes the quoted string, adds an escaped quote and reopens it. For
		// example, it's becomes 'it'\''s'.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	private void destroyQuietly(Process process) {
		if (process != null) {
			try {
				process.destroy();
			} catch (Exception e) {
				//do nothing
			}
		}
	}

	/*
	 * @return System Env Path
	 * e.g ANDROID_ROOT = /system, ANDROID_DATA= /data
	 */
	@Override
	public String getSystemEnv(String key) {
		// Returns null when the variable is not set.
		return System.getenv(key);
	}

	public String sha256(String in) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// The text is hashed as its UTF-8 bytes.
		return sha256(in.getBytes("UTF-8"));

	}

	public String sha256(byte[] in) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(in);
		byte[] digest = md.digest();
		StringBuilder sb = new StringBuilder();
		for (byte aDigest : digest) {
			// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. So the
			// byte 0x0a becomes "0a", and a full digest becomes 64 lowercase hex characters.
			sb.append(Integer.toString((aDigest & 0xff) + 0x100, 16).substring(1));
		}
		return sb.toString();
	}


}
