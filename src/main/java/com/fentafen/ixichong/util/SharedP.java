/*
 * Groups the key names for the app's preference file: APP holds the file name and app-level keys,
 * and User holds the login keys.
 */
package com.fentafen.ixichong.util;

public class SharedP {
	public static abstract class APP {
		public static final String FILE_NAME = "ixichong";
		public static final String TOURISM_FES_ID = "tourismid";
		public static final String COOKIE = "cookie";
		public static final String NEW_VERSION = "update";
		public static final String IS_EXIT = "exit";
	}

	public static abstract class User {
		public static final String USER = "user";
		public static final String USERNAME = "username";
		public static final String PASSWORD = "password";
		/**
		 * NAME and USER share the value "user", so both address one stored entry.
		 */
		public static final String NAME = "user";
	}
}
