package com.amazon.device.ads;

/**
 * CommandListener implementations are callback objects that receive the properties of a command.
 */
interface CommandListener {

    /**
     * Receives the command's parameters along with the state they were passed in.
     */
    void onCommand(PropertyBag properties, SecurityOptInputCancelListener listener);
}
