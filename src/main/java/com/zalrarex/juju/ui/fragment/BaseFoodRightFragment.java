/*
 * Base fragment with a public adapter that subclasses refresh through upDataAdapter.
 */
package com.zalrarex.juju.ui.fragment;

import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

public abstract class BaseFoodRightFragment extends Fragment{
	
	public abstract void upDataAdapter();
	
	public BaseAdapter adapter;
}
