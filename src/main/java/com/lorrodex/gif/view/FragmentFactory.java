/*
 * Creates the four main tab fragments by index and caches each one in a static map, so repeated
 * calls for one index return the same instance for the life of the process. An index outside 0–3
 * matches no case, so null is stored and returned, and later calls for that index return the
 * cached null.
 */
package com.lorrodex.gif.view;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
	
	public static final int FRAMENT_HOME = 0;
	public static final int FRAMENT_FIND = 1;
	public static final int FRAMENT_FULI = 2;
	public static final int FRAMENT_PERSONAL = 3;
	/**
	 * Static and keyed by tab index, so the map is shared by every caller in the process.
	 */
	public static Map<Integer, BaseFragment> mCacheFragments = new HashMap<Integer, BaseFragment>();
	
	public static Fragment createFragment(int position){
		
		BaseFragment fragment = null;
		if(mCacheFragments.containsKey(position)){
			fragment = mCacheFragments.get(position);
		} else {
		
		switch (position) {
		case FRAMENT_HOME:
			fragment = new HomePageFragment();
			break;
		case FRAMENT_FIND:
			fragment = new FindFragment();
			break;	
		case FRAMENT_FULI:
			fragment = new FuliFragment();
			break;
		case FRAMENT_PERSONAL:
			fragment = new PersonalFragment();
			break;	
		default:
			break;
		}
		mCacheFragments.put(position, fragment);
		}
		return fragment;
	}
}
