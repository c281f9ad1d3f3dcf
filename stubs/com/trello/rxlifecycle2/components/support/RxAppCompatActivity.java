// Stand-in for RxLifecycle2 components (com.trello.rxlifecycle2), on androidx: the activity base the app extends
// (the app binds no streams to its lifecycle).
package com.trello.rxlifecycle2.components.support;

import androidx.appcompat.app.AppCompatActivity;

public abstract class RxAppCompatActivity extends AppCompatActivity {
}
