/*
 * The other screens here extend this Activity subclass, which adds no members of its own.
 */
package com.fentafen.ixichong;

import android.app.Activity;

public class BaseActivity extends Activity {
	
}
