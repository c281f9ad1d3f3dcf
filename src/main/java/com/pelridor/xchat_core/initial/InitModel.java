package com.pelridor.xchat_core.initial;

public class InitModel {
}
