package com.example.weblibrary.Bean;

/**
 * 客服聊天界面标题栏的主题：white 为白色标题文字和图标，black 为黑色
 */
public enum TitleTheme {
    white,
    black
}
