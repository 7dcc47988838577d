package com.melritec.libdebug;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.melritec.libdebug.offline.OfflinePackDiagnosticActivity;

/**
 * The debug tools' entry (the settings hub opens it after nine shakes): one button per tool.
 */
public class DebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Debug");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button offline = new Button(this);
        offline.setText("Offline packages");
        offline.setOnClickListener(v -> startActivity(new Intent(this, OfflinePackDiagnosticActivity.class)));
        root.addView(offline);
        setContentView(root);
    }
}
