/*
 * Maps a room background type string to a drawable: "1" and "2" get their own image, and "0" or
 * any other value falls back to the default.
 */
package com.pelridor.erban.chatroom;

import com.pelridor.erban.R;

public class RoomBackgroundRes {

   public static int getRoomBackgroundRes(String bgType) {
      switch (bgType) {
         case "1":
            return R.drawable.chat_room_bg11;
         case "2":
            return R.drawable.chat_room_bg22;
         case "0":
         default:
            return R.drawable.chat_room_bg00;
      }
   }
}
