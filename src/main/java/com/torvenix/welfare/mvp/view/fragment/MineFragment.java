/*
 * Empty Fragment with no layout or behavior of its own.
 */
package com.torvenix.welfare.mvp.view.fragment;

import androidx.fragment.app.Fragment;

public class MineFragment extends Fragment {
}
