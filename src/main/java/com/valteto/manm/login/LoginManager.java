/*
 * Holds one static method whose body is empty and does nothing.
 */
package com.valteto.manm.login;

public class LoginManager{

    public static void sendUserDataToServer(){
    }
}
