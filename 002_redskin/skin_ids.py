#!/usr/bin/env python3
"""Gives the skin's drawables the type id that com.bravoto.redskin.R names (0x7f01....).

Debian's aapt always keeps type id 1 for attr, so it writes the drawables at 0x7f02....; this swaps type ids 1 and 2
(and their names in the package's type string pool) in the APK's resources.arsc.
usage: skin_ids.py APK"""
import struct, sys, zipfile, shutil

def patch(arsc):
    b = bytearray(arsc)
    _, header_size, _ = struct.unpack_from('<HHI', b, 0)
    pos = header_size
    while pos < len(b):
        ctype, chead, csize = struct.unpack_from('<HHI', b, pos)
        if ctype == 0x0200:  # package
            type_strings = pos + struct.unpack_from('<I', b, pos + 8 + 4 + 256)[0]
            # string pool: header(8) count(4) styles(4) flags(4) stringsStart(4) stylesStart(4), then offsets
            count = struct.unpack_from('<I', b, type_strings + 8)[0]
            if count < 2:
                raise SystemExit('skin_ids.py: fewer than two types in the package')
            offs = type_strings + struct.unpack_from('<H', b, type_strings + 2)[0]
            o0, o1 = struct.unpack_from('<II', b, offs)
            struct.pack_into('<II', b, offs, o1, o0)
            sub = pos + chead
            while sub < pos + csize:
                stype, shead, ssize = struct.unpack_from('<HHI', b, sub)
                if stype in (0x0201, 0x0202) and b[sub + 8] in (1, 2):
                    b[sub + 8] = 3 - b[sub + 8]
                sub += ssize
        pos += csize
    return bytes(b)

apk = sys.argv[1]
tmp = apk + '.tmp'
with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(tmp, 'w') as zout:
    for item in zin.infolist():
        data = zin.read(item.filename)
        if item.filename == 'resources.arsc':
            data = patch(data)
            item.compress_type = zipfile.ZIP_STORED
        zout.writestr(item, data)
shutil.move(tmp, apk)
