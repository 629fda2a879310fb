/*
 * Abstract Fragment subclass with no members; BaseFragment builds on it.
 */
package app.base.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment2 extends Fragment {
}
