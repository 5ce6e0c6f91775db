/*
 * List of binding entries, each with a status flag and two names.
 */
package com.sky.manhua.entity;

import java.util.List;

public class BindEntity {
	public List<BindEntities> data;
	public class BindEntities{
		public boolean status;
		public String displayname;
		public String name;
	}
}
