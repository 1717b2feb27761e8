package com.mingle.twine.net;

/**
 * The helper behind the user update calls (TwineApiRepository.setUserApi); it builds the same
 * client and API as RetrofitHelper.
 */
public class ApiHelper extends RetrofitHelper {
}
