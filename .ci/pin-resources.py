#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from the given R.java.

Each resource that res/ holds is pinned to the id that R.java gives it, so that the table
aapt builds matches the compiled R constants. Ids are declared for every R.id that the code
or a layout names. Run it from the project's root after adding or removing a resource."""
import os, re, sys, xml.etree.ElementTree as ET

RES = "src/main/res"
R_JAVA = "src/main/java/com/velnebex/gugu/R.java"
CODE_DIRS = ["src/main/java", "stubs/sdk"]
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "integer": "integer", "bool": "bool", "array": "array", "string-array": "array",
              "integer-array": "array", "attr": "attr"}

def r_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids

def held():
    found = set()
    for d in sorted(os.listdir(RES)):
        kind = d.split("-")[0]
        for f in sorted(os.listdir(os.path.join(RES, d))):
            path = os.path.join(RES, d, f)
            if kind != "values":
                found.add(("drawable" if kind == "mipmap" else kind, f.split(".")[0]))
                continue
            if f in ("public.xml", "ids.xml"):
                continue
            for el in ET.parse(path).getroot().iter():
                tag = "array" if el.tag.endswith("array") else el.tag
                if el.tag == "item" and el.get("type"):
                    found.add((el.get("type"), el.get("name")))
                elif tag in VALUE_TAGS and el.get("name"):
                    found.add((VALUE_TAGS[tag], el.get("name")))
    return found

def named_ids():
    names = set()
    for root in [RES] + CODE_DIRS:
        for dirpath, _, files in os.walk(root):
            for f in files:
                if f.endswith((".xml", ".java")) and f not in ("R.java", "public.xml", "ids.xml"):
                    text = open(os.path.join(dirpath, f), encoding="utf-8").read()
                    names.update(re.findall(r"@\+?id/(\w+)", text))
                    names.update(re.findall(r"\bR\.id\.(\w+)", text))
    return names

def main():
    ids = r_ids()
    found = held()
    wanted_ids = sorted(n for n in named_ids() if ("id", n) in ids)
    found.update(("id", n) for n in wanted_ids)
    key = lambda k: (k[0], k[1].replace(".", "_"))
    missing = sorted(k for k in found if key(k) not in ids)
    for kind, name in missing:
        print("not in R.java, left unpinned: %s/%s" % (kind, name), file=sys.stderr)
    with open(os.path.join(RES, "values", "ids.xml"), "w", encoding="utf-8") as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in wanted_ids:
            out.write('    <item type="id" name="%s"/>\n' % n)
        out.write("</resources>\n")
    with open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8") as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for kind, name in sorted(k for k in found if key(k) in ids):
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, ids[key((kind, name))]))
        out.write("</resources>\n")

main()
