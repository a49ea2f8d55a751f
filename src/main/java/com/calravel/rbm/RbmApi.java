package com.calravel.rbm;

public class RbmApi {
}
