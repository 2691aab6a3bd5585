#!/usr/bin/env python3
"""Swaps two resource type ids of the app package (0x7f) in a compiled resource apk and in the
R.java/R.txt files aapt wrote, so that a type can take the id the committed R.java gives it.

  swap_res_types.py APK TYPE_A TYPE_B FILE...   e.g. resources.ap_ 0x01 0x14 R.txt gen/**/R.java

Debian's aapt v1 insists that attr is type 1, while the committed R.java gives type 1 to anim:
anim is pinned to a spare type id, and this script then trades the two ids everywhere they
appear: the type chunks and type-name pool of resources.arsc, every resource reference and bag
key in it, and every reference and attribute id in the compiled XML files.
"""
import re
import struct
import sys
import zipfile

REF_TYPES = {0x01, 0x02, 0x07, 0x08}  # reference, attribute, dynamic reference, dynamic attribute


def remap(value, a, b):
    if value >> 24 != 0x7f:
        return value
    t = (value >> 16) & 0xff
    if t == a:
        return (value & 0xff00ffff) | (b << 16)
    if t == b:
        return (value & 0xff00ffff) | (a << 16)
    return value


def fix_value(buf, off, a, b):
    """A Res_value at off: size(2) res0(1) dataType(1) data(4)."""
    data_type = buf[off + 3]
    if data_type in REF_TYPES:
        data = struct.unpack_from('<I', buf, off + 4)[0]
        struct.pack_into('<I', buf, off + 4, remap(data, a, b))


def fix_type_chunk(buf, start, a, b):
    header_size, size = struct.unpack_from('<HI', buf, start + 2)
    type_id = buf[start + 8]
    if type_id in (a, b):
        buf[start + 8] = b if type_id == a else a
    flags = buf[start + 9]
    entry_count, entries_start = struct.unpack_from('<II', buf, start + 12)
    sparse, offset16 = flags & 0x01, flags & 0x02
    offsets = []
    for i in range(entry_count):
        if sparse:
            offsets.append(struct.unpack_from('<H', buf, start + header_size + 4 * i + 2)[0] * 4)
        elif offset16:
            o = struct.unpack_from('<H', buf, start + header_size + 2 * i)[0]
            offsets.append(0xffffffff if o == 0xffff else o * 4)
        else:
            offsets.append(struct.unpack_from('<I', buf, start + header_size + 4 * i)[0])
    for o in offsets:
        if o == 0xffffffff:
            continue
        e = start + entries_start + o
        entry_size, entry_flags = struct.unpack_from('<HH', buf, e)
        if entry_flags & 0x0001:  # complex: a bag
            parent, count = struct.unpack_from('<II', buf, e + 8)
            struct.pack_into('<I', buf, e + 8, remap(parent, a, b))
            m = e + entry_size
            for _ in range(count):
                name = struct.unpack_from('<I', buf, m)[0]
                struct.pack_into('<I', buf, m, remap(name, a, b))
                fix_value(buf, m + 4, a, b)
                m += 12
        else:
            fix_value(buf, e + entry_size, a, b)


def swap_pool_entries(buf, pool, i, j):
    count = struct.unpack_from('<I', buf, pool + 8)[0]
    header_size = struct.unpack_from('<H', buf, pool + 2)[0]
    if max(i, j) >= count:
        sys.exit('type pool has %d names, cannot swap %d and %d' % (count, i, j))
    oi, oj = pool + header_size + 4 * i, pool + header_size + 4 * j
    vi, vj = struct.unpack_from('<I', buf, oi)[0], struct.unpack_from('<I', buf, oj)[0]
    struct.pack_into('<I', buf, oi, vj)
    struct.pack_into('<I', buf, oj, vi)


def fix_arsc(data, a, b):
    buf = bytearray(data)
    header_size = struct.unpack_from('<H', buf, 2)[0]
    pos = header_size
    while pos < len(buf):
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0200 and struct.unpack_from('<I', buf, pos + 8)[0] == 0x7f:
            type_strings = struct.unpack_from('<I', buf, pos + 8 + 4 + 256)[0]
            swap_pool_entries(buf, pos + type_strings, a - 1, b - 1)
            p = pos + chsize
            while p < pos + csize:
                t, hs, s = struct.unpack_from('<HHI', buf, p)
                if t == 0x0202:  # type spec: only its id
                    if buf[p + 8] in (a, b):
                        buf[p + 8] = b if buf[p + 8] == a else a
                elif t == 0x0201:
                    fix_type_chunk(buf, p, a, b)
                p += s
        pos += csize
    return bytes(buf)


def fix_xml(data, a, b):
    buf = bytearray(data)
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0180:  # resource map: the attribute ids
            for k in range((csize - chsize) // 4):
                o = pos + chsize + 4 * k
                struct.pack_into('<I', buf, o, remap(struct.unpack_from('<I', buf, o)[0], a, b))
        elif ctype == 0x0102:  # start element
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, pos + chsize + 8)
            for k in range(attr_count):
                fix_value(buf, pos + chsize + attr_start + k * attr_size + 12, a, b)
        pos += csize
    return bytes(buf)


def fix_text(path, a, b):
    text = open(path, encoding='utf-8').read()
    text = re.sub(r'0x7f([0-9a-f]{2})([0-9a-f]{4})',
                  lambda m: '0x%08x' % remap(int(m.group(0), 16), a, b), text)
    open(path, 'w', encoding='utf-8').write(text)


def main():
    apk, a, b = sys.argv[1], int(sys.argv[2], 0), int(sys.argv[3], 0)
    with zipfile.ZipFile(apk) as z:
        items = [(info, z.read(info.filename)) for info in z.infolist()]
    with zipfile.ZipFile(apk, 'w') as z:
        for info, data in items:
            if info.filename == 'resources.arsc':
                data = fix_arsc(data, a, b)
            elif info.filename.endswith('.xml') and data[:4] == b'\x03\x00\x08\x00':
                data = fix_xml(data, a, b)
            z.writestr(info, data)
    for path in sys.argv[4:]:
        fix_text(path, a, b)


main()
