/*
 * Shows the bundled change log. onCreate reads "changelog.txt" from the app assets into a TextView
 * under the version-log header. Read or decode failures are printed and leave the view empty.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.youth.weibang.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SoftLogActivity extends BaseActivity {

    public String key = "SoftLogActivity";
    private TextView logView;

    @Override
    public String getKey() {
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_logs);

        logView = (TextView) findViewById(R.id.dialog_logs_tv);

        try {
            InputStream inputStream = getAssets().open("changelog.txt");
            String string = readStream(inputStream);
            logView.setText(string);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setHeaderText("版本日志");
        showHeaderBackBtn(true);
    }

    /**
     * Copies the stream one byte at a time until read returns -1, then decodes all the bytes as
     * GBK. An empty asset yields an empty string.
     */
    private String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i = is.read();
        while (i != -1) {
            bo.write(i);
            i = is.read();
        }
        return bo.toString("GBK");
    }
}
