// Stand-in for the game engine's player class (com.unity3d.player.UnityPlayer), which the engine
// supplies in a real game. UnitySendMessage hands each message on to whoever plays the engine:
// the sink set here (the start example prints them).
package com.unity3d.player;

public class UnityPlayer {

    public interface MessageSink {
        void onMessage(String gameObject, String methodName, String message);
    }

    public static volatile MessageSink sink;

    /**
     * Unlike Unity, which calls the named GameObject's method in the engine, this only forwards to
     * sink and drops messages while it is null.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        MessageSink current = sink;
        if (current != null) {
            current.onMessage(gameObject, methodName, message);
        }
    }
}
