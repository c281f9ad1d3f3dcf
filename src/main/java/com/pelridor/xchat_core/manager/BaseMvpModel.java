package com.pelridor.xchat_core.manager;

public class BaseMvpModel {
}
