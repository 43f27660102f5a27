package com.lorrodex.gif.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 普通界面的基类
 */
public class BaseActivity extends AppCompatActivity {
}
