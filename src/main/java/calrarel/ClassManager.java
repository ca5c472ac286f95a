/*
 * Maps a string key to one of twenty classes and runs a static hook on it. One method runs each
 * class's staticClinitSuperClone and the other runs its staticSuperCleaningRoutine. Both methods
 * check the same keys in the same order and send each key to the same class, so they form a
 * matched pair. A key that matches no branch does nothing.
 */
package calrarel;

/**
 * Declared abstract with only static members, so callers use it through its static methods and
 * cannot instantiate it directly.
 */
public abstract class ClassManager {
    /**
     * Compares s against each key in turn with case-sensitive equals and calls the hook of the
     * first match only. For example, "j" fails 19 comparisons and then reaches unnamed.Crc32. A
     * null s throws NullPointerException at the first comparison, because equals is called on s
     * itself.
     */
    public static void reinitClass(String s) {
        // Callers must pass the key exactly as written here, which is not always the target's
        // class name: "a" selects unnamed.IconSheet and "com.elrivan.midlet.a" selects
        // com.elrivan.midlet.NetworkDialog.
        if(s.equals("WakeOnLan"))                          unnamed.WakeOnLan.staticClinitSuperClone();
      else if(s.equals("velviren.VelviRen"))           velviren.VelviRen.staticClinitSuperClone();
      else if(s.equals("velviren.CalcClass"))            velviren.CalcClass.staticClinitSuperClone();
      else if(s.equals("velviren.StringTokenizer"))      velviren.StringTokenizer.staticClinitSuperClone();
      else if(s.equals("velviren.MainMenu"))             velviren.MainMenu.staticClinitSuperClone();
      else if(s.equals("velviren.IPOctects"))            velviren.IPOctects.staticClinitSuperClone();
      else if(s.equals("velviren.SubList"))              velviren.SubList.staticClinitSuperClone();
      else if(s.equals("velviren.Instructions"))         velviren.Instructions.staticClinitSuperClone();
      else if(s.equals("a"))                               unnamed.IconSheet.staticClinitSuperClone();
      else if(s.equals("b"))                               unnamed.DictionaryReader.staticClinitSuperClone();
      else if(s.equals("HotSpots"))                        unnamed.HotSpots.staticClinitSuperClone();
      else if(s.equals("FileBackend"))                     unnamed.FileBackend.staticClinitSuperClone();
      else if(s.equals("LittleEndianInputStream"))         unnamed.LittleEndianInputStream.staticClinitSuperClone();
      else if(s.equals("com.elrivan.core.BASIC"))      com.elrivan.core.BASIC.staticClinitSuperClone();
      else if(s.equals("com.elrivan.midlet.Main"))     com.elrivan.midlet.Main.staticClinitSuperClone();
      else if(s.equals("com.elrivan.midlet.a"))        com.elrivan.midlet.NetworkDialog.staticClinitSuperClone();
      else if(s.equals("d"))                               unnamed.FileListing.staticClinitSuperClone();
      else if(s.equals("h"))                               unnamed.WavFile.staticClinitSuperClone();
      else if(s.equals("i"))                               unnamed.FileStorage.staticClinitSuperClone();
      else if(s.equals("j"))                               unnamed.Crc32.staticClinitSuperClone();
    }
    /**
     * Uses the same key-to-class table as reinitClass but calls staticSuperCleaningRoutine
     * instead. A key added to only one of the two methods would leave its class reachable by that
     * method alone.
     */
    public static void cleanClass(String s) {
        // Same order and same failure cases as reinitClass: an unknown key is ignored and a null
        // key throws before any class is touched.
        if(s.equals("WakeOnLan"))                          unnamed.WakeOnLan.staticSuperCleaningRoutine();
      else if(s.equals("velviren.VelviRen"))           velviren.VelviRen.staticSuperCleaningRoutine();
      else if(s.equals("velviren.CalcClass"))            velviren.CalcClass.staticSuperCleaningRoutine();
      else if(s.equals("velviren.StringTokenizer"))      velviren.StringTokenizer.staticSuperCleaningRoutine();
      else if(s.equals("velviren.MainMenu"))             velviren.MainMenu.staticSuperCleaningRoutine();
      else if(s.equals("velviren.IPOctects"))            velviren.IPOctects.staticSuperCleaningRoutine();
      else if(s.equals("velviren.SubList"))              velviren.SubList.staticSuperCleaningRoutine();
      else if(s.equals("velviren.Instructions"))         velviren.Instructions.staticSuperCleaningRoutine();
      else if(s.equals("a"))                               unnamed.IconSheet.staticSuperCleaningRoutine();
      else if(s.equals("b"))                               unnamed.DictionaryReader.staticSuperCleaningRoutine();
      else if(s.equals("HotSpots"))                        unnamed.HotSpots.staticSuperCleaningRoutine();
      else if(s.equals("FileBackend"))                     unnamed.FileBackend.staticSuperCleaningRoutine();
      else if(s.equals("LittleEndianInputStream"))         unnamed.LittleEndianInputStream.staticSuperCleaningRoutine();
      else if(s.equals("com.elrivan.core.BASIC"))      com.elrivan.core.BASIC.staticSuperCleaningRoutine();
      else if(s.equals("com.elrivan.midlet.Main"))     com.elrivan.midlet.Main.staticSuperCleaningRoutine();
      else if(s.equals("com.elrivan.midlet.a"))        com.elrivan.midlet.NetworkDialog.staticSuperCleaningRoutine();
      else if(s.equals("d"))                               unnamed.FileListing.staticSuperCleaningRoutine();
      else if(s.equals("h"))                               unnamed.WavFile.staticSuperCleaningRoutine();
      else if(s.equals("i"))                               unnamed.FileStorage.staticSuperCleaningRoutine();
      else if(s.equals("j"))                               unnamed.Crc32.staticSuperCleaningRoutine();
    }
}
