#!/usr/bin/env python3
"""Keeps the resource ids of the committed R.java.

  public_xml.py R.java R.txt          prints a public.xml pinning each resource that R.java names
                                      and aapt defined (R.txt of a first aapt run) to its id
  public_xml.py --check R.java R.txt  fails when aapt gave any of them another id
"""
import glob
import re
import sys


def committed(path):
    ids, kind = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.search(r'public static (?:final )?int (\w+) = (-?\d+|0x[0-9a-fA-F]+);', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = int(m.group(2), 0) & 0xffffffff
    return ids


def linked(path):
    ids = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split()
        if len(parts) == 4 and parts[0] == 'int' and parts[1] != 'styleable':
            ids[(parts[1], parts[2])] = int(parts[3], 0)
    return ids


def style_names():
    """R names a style a.b as a_b: the res files give back the dots."""
    names = {}
    for f in glob.glob('target/app-res/values*/*.xml'):
        for name in re.findall(r'<style\s+name="([^"]+)"', open(f, encoding='utf-8').read()):
            names[name.replace('.', '_')] = name
    return names


# aapt v1 keeps type 1 for attr: a committed type with id 1 is pinned to this spare id, and
# swap_res_types.py trades the two ids once aapt is done.
SPARE_TYPE = 0x14


def main():
    check = sys.argv[1] == '--check'
    r_java, r_txt = sys.argv[-2:]
    want, have = committed(r_java), linked(r_txt)
    if check:
        wrong = ['%s/%s: R.java 0x%08x, aapt 0x%08x' % (k[0], k[1], v, have[k])
                 for k, v in sorted(want.items()) if k in have and have[k] != v]
        if wrong:
            sys.exit('resource ids differ from the committed R.java:\n  ' + '\n  '.join(wrong))
        return
    styles = style_names()
    print('<?xml version="1.0" encoding="utf-8"?>')
    print('<!-- written by scripts/public_xml.py from the committed R.java -->')
    print('<resources>')
    for (kind, name), value in sorted(want.items(), key=lambda kv: kv[1]):
        if (kind, name) in have:
            if value >> 16 & 0xff == 1:
                value = value & 0xff00ffff | SPARE_TYPE << 16
            if kind == 'style':
                name = styles.get(name, name)
            if kind == 'id':  # an id that only a layout's @+id/ makes must be declared too
                print('  <item type="id" name="%s"/>' % name)
            print('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
    print('</resources>')


main()
