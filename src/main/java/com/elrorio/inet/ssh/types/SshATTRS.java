/*
 * Represents a set of file attributes in the SSH wire layout: a flags word, then an optional size,
 * uid/gid pair, permissions, atime/mtime pair, and extension name/value pairs, each present only
 * when its flag bit is set. One constructor builds the fields from Java values, where -1 (or an
 * empty table) means absent; the other parses them from a byte array, moving a pointer through the
 * present fields in flag order. Both leave absent fields null, and toFieldList lists the non-null
 * fields in that same order, so length and toByteArray agree with the parser. The getters turn
 * absent fields back into -1 or an empty table.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.inet.ssh.util.SshArgumentChecker;

import java.math.BigInteger;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class SshATTRS extends SshType {

	/**
	 * Bits of the flags word; each marks one optional field group as present. The extensions bit
	 * is a long because 0x80000000 does not fit in a positive int.
	 */
	private static final int SIZE_FLAG        = 0x00000001;
	private static final int UID_GID_FLAG     = 0x00000002;
	private static final int PERMISSIONS_FLAG = 0x00000004;
	private static final int TIMES_FLAG       = 0x00000008;
	private static final long EXTENSIONS_FLAG = 0x80000000L;

	private final SshUint32    flags;
	private final SshUint64    size;
	private final SshUint32    uid;
	private final SshUint32    gid;
	private final SshUint32    permissions;
	private final SshUint32    atime;
	private final SshUint32    mtime;
	private final SshUint32    extensionCount;
	private final Hashtable<SshString,SshString>   extensions;

	/**
	 * Size, permissions and each of the uid/gid and atime/mtime pairs are dropped when given as
	 * -1; extensions must be non-null, and an empty table means no extensions. For example, size
	 * 100 with everything else absent gives flags 0x1, encoded as the flags word followed by the
	 * 8-byte size.
	 */
	public SshATTRS(long size, int uid, int gid, int permissions, int atime, int mtime, Hashtable<String,String> extensions) {

		SshArgumentChecker.assertNotNull(extensions);
		
		// The flags are built as a long so that bit 31 from EXTENSIONS_FLAG stays positive before
		// it is wrapped in SshUint32.
		long flags = 0;

		if (size == -1) {
			this.size = null;		
		} else {
			flags |= SIZE_FLAG;
			this.size = new SshUint64(BigInteger.valueOf(size));
		}

		// the pair is omitted only when both values are -1
		if ((uid == -1) && (gid == -1)) {
			this.uid = this.gid = null;
		} else {
			flags |= UID_GID_FLAG;
			this.uid = new SshUint32(uid);
			this.gid = new SshUint32(gid);
		}

		if (permissions == -1) {
			this.permissions = null;
		} else {
			flags |= PERMISSIONS_FLAG;
			this.permissions = new SshUint32(permissions);
		}

		if ((atime == -1) && (mtime == -1)) {
			this.atime = this.mtime = null;
		} else {
			flags |= TIMES_FLAG;
			this.atime = new SshUint32(atime);
			this.mtime = new SshUint32(mtime);
		}

		if (extensions.size() == 0) {
			this.extensionCount = null;
			this.extensions = null;
		} else {
			flags |= EXTENSIONS_FLAG;
			this.extensionCount = new SshUint32(extensions.size());
			this.extensions = new Hashtable<SshString,SshString>((int)extensionCount.getValue());
			for (Iterator<String> it = extensions.keySet().iterator(); it.hasNext();) {
				String nextKey = it.next();
				SshString key = new SshString(nextKey.toString());
				SshString value = new SshString(extensions.get(nextKey).toString());
				this.extensions.put(key, value);
			}
		}			

		// Flags are wrapped last, after every branch has ORed in its bit.
		this.flags = new SshUint32(flags);
	}

	/**
	 * Reads fields in the fixed order size, uid, gid, permissions, atime, mtime, extensions,
	 * taking each only when its bit is set in the leading flags word.
	 */
	public SshATTRS(byte[] data, int offset) {

		flags = new SshUint32(data, offset);

		// The pointer always marks the next unread byte and grows by each parsed field's own
		// length.
		int pointer = offset + flags.length();

		if ((flags.getValue() & SIZE_FLAG) == 0) {
			size = null;
		} else {
			size = new SshUint64(data, pointer);
			pointer += size.length();
		}
		
		if ((flags.getValue() & UID_GID_FLAG) == 0) {
			uid = gid = null;
		} else {
			uid = new SshUint32(data, pointer);
			pointer += uid.length();
			gid = new SshUint32(data, pointer);
			pointer += gid.length();
		}

		if ((flags.getValue() & PERMISSIONS_FLAG) == 0) {
			permissions = null;
		} else {
			permissions = new SshUint32(data, pointer);
			pointer += permissions.length();
		}

		if ((flags.getValue() & TIMES_FLAG) == 0) {
			atime = mtime = null;
		} else {
			atime = new SshUint32(data, pointer);
			pointer += atime.length();
			mtime = new SshUint32(data, pointer);
			pointer += mtime.length();
		}

		if ((flags.getValue() & EXTENSIONS_FLAG) == 0) {
			extensionCount = null;
			extensions = null;
		} else {
			extensionCount = new SshUint32(data, pointer);
			pointer += extensionCount.length();
			// each extension pair takes at least two 4-byte length fields
			long available = Math.max(0, data.length - pointer) / 8;
			// Capping the capacity by the bytes left keeps a large claimed count from
			// preallocating a huge table: a count of 1000 with 16 bytes left gives a capacity of
			// 2. The loop below still runs for the full count.
			extensions = new Hashtable<SshString,SshString>((int)Math.min(extensionCount.getValue(), available));
			for (int count = 0; count < extensionCount.getValue(); count++) {
				SshString key = new SshString(data, pointer);
				pointer += key.length();
				SshString value = new SshString(data, pointer);
				pointer += value.length();
				// A repeated key replaces the earlier value, so the table can hold fewer pairs
				// than the count.
				extensions.put(key, value);
			}
		}
	}

	public int length() {
		// Computed from the same field list that toByteArray writes, so the two always match.
		return SshType.getTotalLength(toFieldList());
	}

	public byte[] toByteArray() {
		return SshType.toByteArray(toFieldList());
	}

	/**
	 * Casting to int makes the result negative when the extensions bit (bit 31) is set.
	 */
	public int getFlags() {
		return (int)flags.getValue();
	}

	/**
	 * Returns -1 when the size was absent, matching the constructor's -1 convention.
	 */
	public long getSize() {
		return (size == null) ? -1 : size.getValue().longValue();
	}

	public int getUid() {
		return (int)valueOrMinusOne(uid);
	}
	
	public int getGid() {
		return (int)valueOrMinusOne(gid);
	}
	
	public int getPermissions() {
		return (int)valueOrMinusOne(permissions);
	}
	
	public long getAtime() {
		return valueOrMinusOne(atime);
	}
	
	public long getMtime() {
		return valueOrMinusOne(mtime);
	}
	
	/**
	 * Builds a new String table on each call, empty when there are no extensions, so changing it
	 * never affects this object.
	 */
	public Hashtable<String,String> getExtensions() {
		
		Hashtable<String,String> table = new Hashtable<String,String>();
		
		if (extensions != null) {
			for (Iterator<Map.Entry<SshString,SshString>> it = extensions.entrySet().iterator(); it.hasNext();) {
				Map.Entry<SshString,SshString> entry = it.next();
				table.put(entry.getKey().toString(), entry.getValue().toString());
			}
		}
		
		return table;
	}

	/**
	 * The order must match the parsing constructor. Each pair (uid/gid, atime/mtime) is set or
	 * null together, so both members are always added together. Extension pairs come out in
	 * Hashtable iteration order, which need not match the order they were added or parsed in. The
	 * capacity of 6 is only an initial size.
	 */
	private Vector<SshType> toFieldList() {

		Vector<SshType> fields = new Vector<SshType>(6);

		fields.add(flags);
		
		if (size != null) {
			fields.add(size);
		}
		
		if (uid != null) {
			fields.add(uid);
		}
		
		if (gid != null) {
			fields.add(gid);
		}
		
		if (permissions != null) {
			fields.add(permissions);
		}
		
		if (atime != null) {
			fields.add(atime);
		}
		
		if (mtime != null) {
			fields.add(mtime);
		}
		
		if (extensionCount != null) {
			fields.add(extensionCount);
		}
		
		if (extensions != null) {
			for (Iterator<Map.Entry<SshString,SshString>> it = extensions.entrySet().iterator(); it.hasNext();) {
				Map.Entry<SshString,SshString> entry = it.next();
				fields.add(entry.getKey());
				fields.add(entry.getValue());
			}
		}

		return fields;
	}

	/**
	 * Shared by the 32-bit getters so that an absent field reads as -1.
	 */
	private long valueOrMinusOne(SshUint32 field) {
		return (field == null) ? -1 : field.getValue();
	}
}
