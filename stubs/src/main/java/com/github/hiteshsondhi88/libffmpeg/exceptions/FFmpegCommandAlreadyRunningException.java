// Stand-in for FFmpegAndroid's exception (com.github.hiteshsondhi88.libffmpeg.exceptions): thrown when
// a command is started while another one is still reporting.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
