package com.baidu.tts.chainofresponsibility.logger;

/**
 * Stand-in for the Baidu speech synthesis SDK's log switch (com.baidu.tts.chainofresponsibility
 * .logger), served by no registry: it records whether the SDK may print its log.
 */
public class LoggerProxy {
    private static boolean printable;

    public static void printable(boolean enable) {
        printable = enable;
    }
}
