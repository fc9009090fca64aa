// Stand-in for the ZBar scanner library's Result (me.dm7.barcodescanner:zbar, not served): the contents of one scanned code.
package me.dm7.barcodescanner.zbar;

public class Result {
    private final String contents;

    public Result(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
