// Stand-in for the vendor recorder SDK (data class of com.Player.Source), written for this project.
// Storage snapshot item: the app only declares an array of them.
package com.Player.Source;

public class TStorageSnapItemInfo {
}
