# Generates plain message classes (protobuf wire format through protobuf-javalite's coded streams) from SPEC.
import os, sys, re
from spec import SPEC, ENUMS
ROOT = sys.argv[1]
JT = {'string': 'String', 'int32': 'int', 'int64': 'long', 'bool': 'boolean', 'double': 'double'}
BOX = {'String': 'String', 'int': 'Integer', 'long': 'Long', 'boolean': 'Boolean', 'double': 'Double'}
DEF = {'String': '""', 'int': '0', 'long': '0L', 'boolean': 'false', 'double': '0D'}
WR = {'string': 'writeString', 'int32': 'writeInt32', 'int64': 'writeInt64', 'bool': 'writeBool', 'double': 'writeDouble'}
RD = {'string': 'readStringRequireUtf8', 'int32': 'readInt32', 'int64': 'readInt64', 'bool': 'readBool', 'double': 'readDouble'}
WT = {'string': 2, 'int32': 0, 'int64': 0, 'bool': 0, 'double': 1}
def cap(n): return n[0].upper() + n[1:]
def jt(t):
    if t in JT: return JT[t]
    if t.startswith('enum:'): return t[5:]
    return t
def msg(name, fields, nested, ind):
    I = ind; o = []
    o.append(f'{I}public static final class {name} {{')
    for n in nested: o.extend(msg(n[0], n[1], n[2] if len(n) > 2 else [], ind + '    '))
    J = I + '    '
    o.append(f'{J}private static final {name} DEFAULT_INSTANCE = new {name}(new Builder());')
    for f in fields:
        fn, t, num = f[0], f[1], f[2]; rep = len(f) > 3
        if rep: o.append(f'{J}private final java.util.List<{BOX.get(jt(t), jt(t)) if not t.startswith("enum:") else "Integer"}> {fn};')
        elif t.startswith('enum:'): o.append(f'{J}private final int {fn};')
        elif t in JT: o.append(f'{J}private final {JT[t]} {fn};')
        else: o.append(f'{J}private final {t} {fn};')
    o.append(f'{J}private {name}(Builder b) {{')
    for f in fields:
        fn, t = f[0], f[1]; rep = len(f) > 3
        o.append(f'{J}    {fn} = ' + (f'java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.{fn}));' if rep else f'b.{fn};'))
    o.append(f'{J}}}')
    for f in fields:
        fn, t = f[0], f[1]; rep = len(f) > 3; C = cap(fn)
        if rep:
            et = 'Integer' if t.startswith('enum:') else BOX.get(jt(t), jt(t))
            o.append(f'{J}public java.util.List<{et}> get{C}List() {{ return {fn}; }}')
            o.append(f'{J}public int get{C}Count() {{ return {fn}.size(); }}')
            o.append(f'{J}public {jt(t) if not t.startswith("enum:") else "int"} get{C}(int index) {{ return {fn}.get(index); }}')
        elif t.startswith('enum:'):
            e = t[5:]
            o.append(f'{J}public int get{C}Value() {{ return {fn}; }}')
            o.append(f'{J}public {e} get{C}() {{ {e} r = {e}.forNumber({fn}); return r == null ? {e}.UNRECOGNIZED : r; }}')
        elif t in JT:
            pre = 'get'
            o.append(f'{J}public {JT[t]} get{C}() {{ return {fn}; }}')
        else:
            o.append(f'{J}public boolean has{C}() {{ return {fn} != null; }}')
            o.append(f'{J}public {t} get{C}() {{ return {fn} == null ? {t}.getDefaultInstance() : {fn}; }}')
    o.append(f'{J}public static {name} getDefaultInstance() {{ return DEFAULT_INSTANCE; }}')
    o.append(f'{J}public static Builder newBuilder() {{ return new Builder(); }}')
    o.append(f'{J}public static Builder newBuilder({name} prototype) {{ return prototype.toBuilder(); }}')
    o.append(f'{J}public Builder toBuilder() {{')
    o.append(f'{J}    Builder b = new Builder();')
    for f in fields:
        fn = f[0]; rep = len(f) > 3
        o.append(f'{J}    b.{fn}' + (f'.addAll({fn});' if rep else f' = {fn};'))
    o.append(f'{J}    return b;')
    o.append(f'{J}}}')
    # writing
    o.append(f'{J}public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {{')
    for f in fields:
        fn, t, num = f[0], f[1], f[2]; rep = len(f) > 3
        if t.startswith('enum:'):
            if rep: o.append(f'{J}    for (int v : {fn}) out.writeEnum({num}, v);')
            else: o.append(f'{J}    if ({fn} != 0) out.writeEnum({num}, {fn});')
        elif t in JT:
            cond = {'string': f'!v.isEmpty()', 'bool': 'v', 'double': 'v != 0D'}.get(t, 'v != 0')
            if rep: o.append(f'{J}    for ({JT[t]} v : {fn}) out.{WR[t]}({num}, v);')
            else: o.append(f'{J}    {{ {JT[t]} v = {fn}; if ({cond}) out.{WR[t]}({num}, v); }}')
        else:
            if rep: o.append(f'{J}    for ({t} v : {fn}) out.writeByteArray({num}, v.toByteArray());')
            else: o.append(f'{J}    if ({fn} != null) out.writeByteArray({num}, {fn}.toByteArray());')
    o.append(f'{J}}}')
    o.append(f'{J}public byte[] toByteArray() {{')
    o.append(f'{J}    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();')
    o.append(f'{J}    try {{')
    o.append(f'{J}        com.google.protobuf.CodedOutputStream out = com.google.protobuf.CodedOutputStream.newInstance(bytes);')
    o.append(f'{J}        writeTo(out);')
    o.append(f'{J}        out.flush();')
    o.append(f'{J}    }} catch (java.io.IOException e) {{')
    o.append(f'{J}        throw new IllegalStateException(e);')
    o.append(f'{J}    }}')
    o.append(f'{J}    return bytes.toByteArray();')
    o.append(f'{J}}}')
    o.append(f'{J}public com.google.protobuf.ByteString toByteString() {{ return com.google.protobuf.ByteString.copyFrom(toByteArray()); }}')
    o.append(f'{J}public static {name} parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {{ return parseFrom(data.toByteArray()); }}')
    o.append(f'{J}public static {name} parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {{')
    o.append(f'{J}    Builder b = new Builder();')
    o.append(f'{J}    com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);')
    o.append(f'{J}    try {{')
    o.append(f'{J}        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {{')
    o.append(f'{J}            switch (tag) {{')
    for f in fields:
        fn, t, num = f[0], f[1], f[2]; rep = len(f) > 3
        if t.startswith('enum:'):
            o.append(f'{J}                case {(num << 3) | 0}: b.{fn}' + ('.add(in.readEnum());' if rep else ' = in.readEnum();') + ' break;')
        elif t in JT:
            o.append(f'{J}                case {(num << 3) | WT[t]}: b.{fn}' + (f'.add(in.{RD[t]}());' if rep else f' = in.{RD[t]}();') + ' break;')
        else:
            o.append(f'{J}                case {(num << 3) | 2}: b.{fn}' + (f'.add({t}.parseFrom(in.readByteArray()));' if rep else f' = {t}.parseFrom(in.readByteArray());') + ' break;')
    o.append(f'{J}                default: if (!in.skipField(tag)) return b.build();')
    o.append(f'{J}            }}')
    o.append(f'{J}        }}')
    o.append(f'{J}    }} catch (java.io.IOException e) {{')
    o.append(f'{J}        throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());')
    o.append(f'{J}    }}')
    o.append(f'{J}    return b.build();')
    o.append(f'{J}}}')
    # builder
    o.append(f'{J}public static final class Builder {{')
    K = J + '    '
    for f in fields:
        fn, t = f[0], f[1]; rep = len(f) > 3
        if rep:
            et = 'Integer' if t.startswith('enum:') else BOX.get(jt(t), jt(t))
            o.append(f'{K}private final java.util.List<{et}> {fn} = new java.util.ArrayList<>();')
        elif t.startswith('enum:'): o.append(f'{K}private int {fn};')
        elif t in JT: o.append(f'{K}private {JT[t]} {fn} = {DEF[JT[t]]};')
        else: o.append(f'{K}private {t} {fn};')
    o.append(f'{K}private Builder() {{')
    o.append(f'{K}}}')
    for f in fields:
        fn, t = f[0], f[1]; rep = len(f) > 3; C = cap(fn)
        if rep:
            et = 'int' if t.startswith('enum:') else jt(t)
            bt = 'Integer' if t.startswith('enum:') else BOX.get(jt(t), jt(t))
            o.append(f'{K}public java.util.List<{bt}> get{C}List() {{ return java.util.Collections.unmodifiableList({fn}); }}')
            o.append(f'{K}public int get{C}Count() {{ return {fn}.size(); }}')
            o.append(f'{K}public {et} get{C}(int index) {{ return {fn}.get(index); }}')
            o.append(f'{K}public Builder add{C}({et} value) {{ {fn}.add(value); return this; }}')
            if not t.startswith('enum:') and t not in JT:
                o.append(f'{K}public Builder add{C}({t}.Builder value) {{ {fn}.add(value.build()); return this; }}')
            o.append(f'{K}public Builder set{C}(int index, {et} value) {{ {fn}.set(index, value); return this; }}')
            o.append(f'{K}public Builder addAll{C}(Iterable<? extends {bt}> values) {{ for ({bt} v : values) {fn}.add(v); return this; }}')
            o.append(f'{K}public Builder clear{C}() {{ {fn}.clear(); return this; }}')
        elif t.startswith('enum:'):
            e = t[5:]
            o.append(f'{K}public Builder set{C}Value(int value) {{ {fn} = value; return this; }}')
            o.append(f'{K}public Builder set{C}({e} value) {{ {fn} = value.getNumber(); return this; }}')
            o.append(f'{K}public int get{C}Value() {{ return {fn}; }}')
        elif t in JT:
            arg = JT[t]
            body = f'{fn} = value == null ? "" : value;' if t == 'string' else f'{fn} = value;'
            o.append(f'{K}public Builder set{C}({arg} value) {{ {body} return this; }}')
            o.append(f'{K}public {arg} get{C}() {{ return {fn}; }}')
            o.append(f'{K}public Builder clear{C}() {{ {fn} = {DEF[arg]}; return this; }}')
        else:
            o.append(f'{K}public Builder set{C}({t} value) {{ {fn} = value; return this; }}')
            o.append(f'{K}public Builder set{C}({t}.Builder value) {{ {fn} = value.build(); return this; }}')
            o.append(f'{K}public boolean has{C}() {{ return {fn} != null; }}')
            o.append(f'{K}public {t} get{C}() {{ return {fn} == null ? {t}.getDefaultInstance() : {fn}; }}')
            o.append(f'{K}public Builder clear{C}() {{ {fn} = null; return this; }}')
    o.append(f'{K}public {name} build() {{ return new {name}(this); }}')
    o.append(f'{J}}}')
    o.append(f'{I}}}')
    return o
def enum(name, values, ind):
    I = ind; J = I + '    '
    o = [f'{I}public enum {name} {{']
    o.append(J + ', '.join(f'{k}({v})' for k, v in values) + ', UNRECOGNIZED(-1);')
    o.append(f'{J}private final int value;')
    o.append(f'{J}{name}(int value) {{ this.value = value; }}')
    o.append(f'{J}public int getNumber() {{ return value; }}')
    o.append(f'{J}public static {name} forNumber(int value) {{')
    o.append(f'{J}    for ({name} e : values()) if (e.value == value && e != UNRECOGNIZED) return e;')
    o.append(f'{J}    return null;')
    o.append(f'{J}}}')
    o.append(f'{I}}}')
    return o
for (pkg, outer), body in SPEC.items():
    lines = [f'// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through', f'// protobuf-javalite\'s coded streams. Written from the members the app calls.', f'package {pkg};', '', f'public final class {outer} {{', f'    private {outer}() {{', '    }', '']
    for e in ENUMS.get((pkg, outer), []): lines.extend(enum(e[0], e[1], '    ')); lines.append('')
    for m in body:
        lines.extend(msg(m[0], m[1], m[2] if len(m) > 2 else [], '    ')); lines.append('')
    lines.append('}')
    d = os.path.join(ROOT, pkg.replace('.', '/')); os.makedirs(d, exist_ok=True)
    open(os.path.join(d, outer + '.java'), 'w').write('\n'.join(lines) + '\n')
    print(os.path.join(d, outer + '.java'))
