package com.mingle.twine.models;

public class IceBreakMessage {
}
