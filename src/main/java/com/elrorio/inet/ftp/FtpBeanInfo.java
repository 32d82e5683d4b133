/*
 * Describes a JavaBean to introspection tools through a bean descriptor with a display name, three
 * property descriptors and two color icons. The bean class and the icon resource names are fixed
 * once in the static initializer and shared by all instances. Every name string passes through
 * decodeText, which XORs each character with a key chosen by its position.
 */
package com.elrorio.inet.ftp;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FtpBeanInfo extends SimpleBeanInfo {

    private static Class beanClass;
    private static String colorIcon16, colorIcon32;
    private static String monoIcon16, monoIcon32;
    static Class beanClassCache;


    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor descriptor = new BeanDescriptor(beanClass);
        descriptor.setDisplayName(decodeText(""));
        return descriptor;
    }


    /**
     * Each descriptor pairs a property name with read and write method names on beanClass. If any
     * of them fails introspection, the trace is printed and null is returned, which for BeanInfo
     * means no explicit properties are supplied.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor firstProperty = new PropertyDescriptor(decodeText(""), beanClass, decodeText(""), decodeText(""));
            PropertyDescriptor secondProperty = new PropertyDescriptor(decodeText(""), beanClass, decodeText(""), decodeText(""));
            PropertyDescriptor thirdProperty = new PropertyDescriptor(decodeText(""), beanClass, decodeText(""), decodeText(""));
            return new PropertyDescriptor[]{firstProperty, secondProperty, thirdProperty};
        } catch (IntrospectionException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Ids 1 to 4 are the BeanInfo kinds color 16, color 32, mono 16 and mono 32. The mono names
     * are never assigned in this class, so those two kinds yield null, as does any other id.
     */
    public Image getIcon(int id) {
        switch (id) {
            case 1:
                return colorIcon16 != null ? loadImage(colorIcon16) : null;
            case 2:
                return colorIcon32 != null ? loadImage(colorIcon32) : null;
            case 3:
                return monoIcon16 != null ? loadImage(monoIcon16) : null;
            case 4:
                return monoIcon32 != null ? loadImage(monoIcon32) : null;
            default:
        }
        return null;
    }


    /**
     * Turns a missing class into an unchecked error, so the static initializer can call this
     * without a throws clause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        Class klass = beanClassCache;
        // When FtpEvent.flag is not 0, the load is skipped and beanClass takes whatever the cache
        // holds.
        if (FtpEvent.flag == 0) {
            if (klass == null) {
                klass = loadClass(decodeText(""));
                beanClassCache = klass;
            } else {
                klass = beanClassCache;
            }
        }
        beanClass = klass;
        colorIcon16 = decodeText("");
        colorIcon32 = decodeText("");
    }

    /**
     * Each character is XORed with one of five keys that cycle every five positions. The length is
     * kept, and applying the method twice restores the input.
     */
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 'f';
                    break;
                case 1:
                    key = 'x';
                    break;
                case 2:
                    key = 'd';
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = '}';
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
