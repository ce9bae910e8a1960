// Stand-in for the zbar scanner's result (cn.bertsir.zbar.Qr.ScanResult). type 1 is a code read
// by the camera, 2 a bar code read from a picture, 3 a photographed page (in file).
package cn.bertsir.zbar.Qr;

import java.io.File;

public class ScanResult {
    public String content;
    public int type;
    public File file;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
