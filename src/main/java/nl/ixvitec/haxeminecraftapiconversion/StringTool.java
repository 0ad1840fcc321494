package nl.ixvitec.haxeminecraftapiconversion;

import haxe.root.Array;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import nl.ixvitec.minecraft_api.Item;
import nl.ixvitec.minecraft_api.Namable;
import nl.ixvitec.minecraft_api.Named;

/**
 * Collection of string-related and to-string-related tools
 */
public class StringTool {
  /**
   * Looks for a specific item, disregarding the signs {@code _}, {@code -} and spaces, ignoring
   * case and checking for contained parts if no exact equals is found
   *
   * @param strToLookFor the string to search for
   * @param strsScanned  the Strings to search in
   * @return the found string or null if no appropriate resemblance was found
   */
  public static String equalsRoughly(String strToLookFor, String... strsScanned) {
    // Blank input is turned away because an empty search is contained in every string, so the last
    // pass would match any element at most three characters long.
    if (strToLookFor.trim().isEmpty()) {
      HaxePluginHolder.getInstance().getLibraryLogger().warn("Attempted to look for nothing in: "
          + Arrays.toString(strsScanned));

      return null;
    }

    // The three passes run in order, so an exact case-insensitive hit anywhere wins over a looser
    // hit on an earlier element.
    for (var aStr : strsScanned) {//Based on cases-agnostic equals
      if (aStr.equalsIgnoreCase(strToLookFor)) {
        return aStr;
      }
    }

    for (var aStr : strsScanned) {//Based on signs-agnostic equals
      if (aStr.replace("_", "").replace("-", "").replace(" ", "")
          .equalsIgnoreCase(strToLookFor.replace("_", "").replace("-", "").replace(" ", ""))) {
        return aStr;
      }
    }

    for (var aStr : strsScanned) {//Based on length difference
      int lengthDifference = strToLookFor.length() - aStr.length();
      final int cap = 3;

      // Accepts a length difference of at most 3 either way; e.g. "iron" matches "IRONS"
      // (difference -1) but not "IRON_ORE" (difference -4).
      if (((lengthDifference < 0) && (lengthDifference >= -cap))
          || (lengthDifference >= 0) && (lengthDifference <= cap)) {

        // Only the scanned string is checked for containing the searched one, not the reverse.
        if (aStr.toUpperCase().contains(strToLookFor.toUpperCase())) {
          return aStr;
        }
      }
    }

    return null;
  }

  /**
   * Casts the digits of the string, split at the first point, into a double.
   * <i>E.g.</i> {@code "5.lo2"} yields {@code 5.2},
   * {@code "5loo2"} yields {@code 52}.
   *
   * @param str the string to scan
   * @return the number that is found.
   * Returns null if no number is found or the found number is unparsable
   */
  public static Double findFirstNumber(String str) {
    if (str.contains(".")) {
      try {
        String beforePoint = str.substring(0, str.indexOf('.'));
        // afterPoint keeps the point itself, which digitsOnly strips; e.g. "5.lo2" splits into "5"
        // and ".lo2", giving "5" + "." + "2" = 5.2.
        String afterPoint = str.substring(str.indexOf('.'));
        // With no digits on either side the text is ".", which fails to parse and yields null;
        // "5." and ".5" still parse, to 5.0 and 0.5.
        return Double.parseDouble(digitsOnly(beforePoint) + "." + digitsOnly(afterPoint));
      } catch (NumberFormatException ex) {
        return null;
      }
    } else {
      try {
        // With no digits the text is empty, which also fails to parse and yields null.
        return Double.parseDouble(digitsOnly(str));
      } catch (NumberFormatException ex) {
        return null;
      }
    }
  }

  private static String digitsOnly(String str) {
    StringBuilder sb = new StringBuilder();
    String nonNumRegex = "\\D+";

    // A leading non-digit leaves an empty first element, e.g. "a12b3" splits into "", "12", "3"
    // and gives "123".
    for (var num : str.split(nonNumRegex)) {
      if (num.length() > 0) {
        sb.append(num);
      }
    }

    boolean empty = sb.length() < 1;
    HaxePluginHolder.getInstance().getLibraryLogger()
        .log("Obtained " + ((empty) ? "no " : "") + "number "
            + ((empty) ? "" : sb + " ") + "from " + str);

    return sb.toString();
  }

  /**
   * Generates a string with the simple class name of the given object followed by its contents
   * in braces. For a {@code Namable} the display name is used and for a {@code Named} the name.
   * Otherwise a custom {@code toString} is used if the class has one, else the values of all
   * parameterless methods returning a non-void primitive or a {@code String} are listed.
   *
   * <p>Using casting is not needed, this method will check the interfaces of an object.
   *
   * @param o       the object to display
   * @return the string representation
   */
  public static String interfaceToString(Object o) {
    if (o == null) {
      return "null";
    }
    // Namable is checked first, so an object implementing both shows its display name.
    if (o instanceof Namable) {
      return o.getClass().getSimpleName() + "{"
          + ((Namable) o).getDisplayName() + "}";
    } else if (o instanceof Named) {
      return o.getClass().getSimpleName() + "{"
          + ((Named) o).getName() + "}";
    } else {
      StringBuilder sb = new StringBuilder(o.getClass().getSimpleName());
      sb.append("{");

      //Attempt custom toString
      for (var method : o.getClass().getMethods()) {
        try {
          if (!method.getName().equals("toString")) {
            continue;
          }
          // Only Object's own toString is skipped; an override has another declaring class and is
          // not equal to it.
          if (method.equals(Object.class.getMethod("toString"))) {
            continue;
          }

          // invoke runs before append, so a throwing toString leaves sb at "Name{" for the listing
          // below.
          sb.append(method.invoke(o)); //May throw exception
          sb.append("}");
          return sb.toString();
        } catch (NoSuchMethodException
                 | IllegalAccessException
                 | InvocationTargetException ignore) {
        } //If no valid toString found, try as non-custom
      }

      //Attempt non-custom toString

      boolean shownAny = false;
      // getMethods returns public methods in no particular order, so the listed order is not
      // fixed.
      for (int i = 0; i < o.getClass().getMethods().length; i++) {
        var method = o.getClass().getMethods()[i];
        boolean shouldShow = true;

        // Methods inherited unchanged from Object, such as getClass, are left out; overrides such
        // as a custom hashCode are listed.
        for (Method objectMethod : Object.class.getMethods()) {
          if (method.equals(objectMethod)) {
            shouldShow = false;
            break;
          }
        }

        if ((!shouldShow) || (method.getParameterCount() > 0)) {
          continue;
        }
        // isPrimitive also holds for void; such methods have no value to show and are not run.
        if (!((method.getReturnType().isPrimitive() && method.getReturnType() != void.class)
            || (method.getReturnType() == String.class))) {

          continue;
        }

        try {
          if (shownAny) {
            sb.append(", ");
          }
          shownAny = true;

          sb.append(method.getName());
          sb.append("=");
          sb.append(method.invoke(o));
        } catch (IllegalAccessException | InvocationTargetException ignore) {
        } //If the method can not be invoked, its value is left out
      }

      sb.append("}");
      return sb.toString();
    }
  }

  /**
   * Generates a string with the contents of the array formatted as a list
   *
   * <code> [Foo{foo1}, Foo{foo2}] </code>
   *
   * @param objects the objects to convert
   * @return the string representation
   */
  public static String arrayValuesToString(Object[] objects) {
    StringBuilder str = new StringBuilder("[");

    for (int i = 0; i < objects.length; i++) {
      str.append(interfaceToString(objects[i]));

      // Separators go only between elements; an empty array gives "[]" and null elements show as
      // "null".
      if (i < objects.length - 1) {
        str.append(", ");
      }
    }

    str.append("]");
    return str.toString();
  }

  /**
   * Generates a new string array from the object values of an object
   * array by invoking their {@code toString}
   *
   * <p><b>WARNING:</b> These objects must not be null
   *
   * @param objects array of objects
   * @return the {@code String[]} of {@code toString}s of the objects
   */
  public static String[] objectArrayToStringArray(Object[] objects) {
    var strArr = new String[objects.length];

    for (int i = 0; i < objects.length; i++) {
      strArr[i] = objects[i].toString();
    }

    return strArr;
  }

  /**
   * Generates a string with the contents of the array formatted as a list
   *
   * <code> [Foo{foo1}, Foo{foo2}] </code>
   *
   * <p>The {@code null} values will be disregarded.
   *
   * @param objects the objects to convert
   * @return the string representation without null elements
   */
  public static String nonNullArrayValuesToString(Object[] objects) {
    var arr = new ArrayList<Object>(objects.length);

    for (var o : objects) {
      if (o != null) {
        arr.add(o);
      }
    }

    return arrayValuesToString(arr.toArray());
  }

  /**
   * Generates a string from the contents of the given Haxe item stack,
   * <i>e.g.</i> {@code emerald 5x}
   *
   * @param itemStack the {@code hxItemStack} to display
   * @return the string representation
   */
  public static String hxItemStackToString(Array<Item> itemStack) {
    // The name comes from the first element and the count is the number of elements in the array.
    return itemStack.__get(0).getName() + " " + itemStack.length + "x";
  }

  /** Fetches the uppercase chars of the string */
  public static String getOnlyCapitalsOf(String str) {
    // E.g. "HaxePluginHolder" gives "HPH".
    StringBuilder sb = new StringBuilder();

    for (var ch : str.toCharArray()) {
      if (Character.isUpperCase(ch)) {
        sb.append(ch);
      }
    }

    return sb.toString();
  }
}
