package app.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Empty layer over AppCompatActivity; adds no state and no behavior of its own.
 */
public abstract class BaseActivity2 extends AppCompatActivity {

}
