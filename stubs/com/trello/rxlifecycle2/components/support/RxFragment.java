// Stand-in for RxLifecycle2 components (com.trello.rxlifecycle2), on androidx: the fragment base (the app binds no streams to its lifecycle).
package com.trello.rxlifecycle2.components.support;

import androidx.fragment.app.Fragment;

public abstract class RxFragment extends Fragment {
}
