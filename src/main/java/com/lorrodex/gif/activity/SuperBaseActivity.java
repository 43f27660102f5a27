package com.lorrodex.gif.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 登录、注册流程界面的基类
 */
public class SuperBaseActivity extends AppCompatActivity {
}
