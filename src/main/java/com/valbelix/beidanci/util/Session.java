package com.valbelix.beidanci.util;

public class Session {
}
