package com.pelridor.erban.ui.widget;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {
    @Override
    public void dismiss() {
        // Dismisses even after state is saved; any exception is only printed, so dismiss never
        // throws.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The dialog is added to the back stack, so Back pops it as a normal entry, and dismissing
        // it pops that entry.
        transaction.addToBackStack(null);
        super.show(transaction, tag);
    }
}
