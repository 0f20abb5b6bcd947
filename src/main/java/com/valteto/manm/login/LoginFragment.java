/*
 * Runs the Facebook sign-in from one button. View setup creates a callback manager and registers a
 * callback with the shared LoginManager, then the button starts a read-permission login for the
 * public profile and email. The result comes back through onActivityResult, which hands it to the
 * manager so that the registered callback runs. On success the token is written to private
 * preferences and the host activity is replaced by NewActivity. Cancel and error both only show
 * the same failure toast.
 */
package com.valteto.manm.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.valteto.manm.NewActivity;
import com.valteto.manm.R;
import com.valteto.manm.base.BaseFragment;
import com.valteto.manm.base.Constants;

import java.util.Arrays;

/**
 * The login screen: one button signs in with Facebook, stores the token as "accessToken" and
 * opens NewActivity.
 */
public class LoginFragment extends BaseFragment {

    /**
     * A new one is made on each view creation. onActivityResult dereferences it, so a result
     * arriving before the view exists would find it null.
     */
    private CallbackManager callbackManager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // commit writes synchronously, so the token is stored before NewActivity starts.
                getActivity().getSharedPreferences(Constants.MYSHAREDPREFERENCENAME, Context.MODE_PRIVATE).edit()
                        .putString("accessToken", loginResult.getAccessToken().getToken()).commit();
                startActivity(new Intent(getActivity(), NewActivity.class));
                // Finishing removes the login screen, so Back from the dams list does not come
                // back to it.
                getActivity().finish();
            }

            @Override
            public void onCancel() {
                Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_LONG).show();
            }
        });
        rootView.findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logInWithReadPermissions(LoginFragment.this, Arrays.asList("public_profile", "email"));
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
